// Stand-in for Realm (in-memory, for running on the JVM).
package io.realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** One class of a schema: its fields with type, nullability and linked class, and its primary key. */
public class RealmObjectSchema {
    /**
     * Keeps one class's field definitions and primary key in memory and applies each schema change
     * directly to the rows in the store's dynamic table. Fields that are new, or newly made
     * required, are filled through defaultValue.
     */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    static final class FieldInfo {
        final RealmFieldType type;
        final Class<?> javaType;
        boolean required;
        final String linkedClass;

        FieldInfo(RealmFieldType type, Class<?> javaType, boolean required, String linkedClass) {
            this.type = type;
            this.javaType = javaType;
            this.required = required;
            this.linkedClass = linkedClass;
        }
    }

    final RealmSchema schema;
    private final String className;
    final LinkedHashMap<String, FieldInfo> fields = new LinkedHashMap<>();
    String primaryKey;

    RealmObjectSchema(RealmSchema schema, String className) {
        this.schema = schema;
        this.className = className;
    }

    RealmObjectSchema copy() {
        RealmObjectSchema c = new RealmObjectSchema(schema, className);
        fields.forEach((n, f) -> c.fields.put(n, new FieldInfo(f.type, f.javaType, f.required, f.linkedClass)));
        c.primaryKey = primaryKey;
        return c;
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        RealmFieldType type = RealmSchema.typeOf(fieldType);
        if (type == null) throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldName + "(" + fieldType + ")");
        boolean required = fieldType.isPrimitive();
        boolean primary = false;
        // Only REQUIRED and PRIMARY_KEY have an effect here, so Realm's INDEXED attribute is
        // ignored, whereas Realm builds a search index for it.
        for (FieldAttribute a : attributes) {
            if (a == FieldAttribute.REQUIRED) required = true;
            if (a == FieldAttribute.PRIMARY_KEY) primary = true;
        }
        if (primary && primaryKey != null) throw new IllegalStateException("A primary key is already defined for " + className);
        add(fieldName, new FieldInfo(type, fieldType, required, null));
        if (primary) primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        if (objectSchema == null) throw new IllegalArgumentException("A non-null RealmObjectSchema must be provided");
        add(fieldName, new FieldInfo(RealmFieldType.OBJECT, null, false, objectSchema.getClassName()));
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        if (objectSchema == null) throw new IllegalArgumentException("A non-null RealmObjectSchema must be provided");
        add(fieldName, new FieldInfo(RealmFieldType.LIST, null, false, objectSchema.getClassName()));
        return this;
    }

    /** A list of values (String, Integer, ...). */
    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        RealmFieldType type = RealmSchema.listType(primitiveType);
        if (type == null) throw new IllegalArgumentException("Realm doesn't support lists of " + primitiveType);
        add(fieldName, new FieldInfo(type, primitiveType, false, null));
        return this;
    }

    private void add(String fieldName, FieldInfo info) {
        if (fieldName == null || fieldName.isEmpty()) throw new IllegalArgumentException("Field name can not be null or empty");
        if (fields.containsKey(fieldName)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        fields.put(fieldName, info);
        for (DynamicRealmObject row : rows()) row.values.put(fieldName, defaultValue(info, row));
    }

    public RealmObjectSchema removeField(String fieldName) {
        info(fieldName);
        fields.remove(fieldName);
        if (fieldName.equals(primaryKey)) primaryKey = null;
        for (DynamicRealmObject row : rows()) row.values.remove(fieldName);
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        FieldInfo info = info(currentFieldName);
        if (fields.containsKey(newFieldName)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
        List<DynamicRealmObject> rows = rows();
        fields.remove(currentFieldName);
        fields.put(newFieldName, info);
        if (currentFieldName.equals(primaryKey)) primaryKey = newFieldName;
        for (DynamicRealmObject row : rows) row.values.put(newFieldName, row.values.remove(currentFieldName));
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public Set<String> getFieldNames() {
        return new LinkedHashSet<>(fields.keySet());
    }

    public RealmFieldType getFieldType(String fieldName) {
        return info(fieldName).type;
    }

    public boolean isRequired(String fieldName) {
        return info(fieldName).required;
    }

    /** Making a field required turns its stored nulls into the type's default value. */
    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        FieldInfo info = info(fieldName);
        info.required = required;
        if (required) {
            for (DynamicRealmObject row : rows()) if (row.values.get(fieldName) == null) row.values.put(fieldName, defaultValue(info, row));
        }
        return this;
    }

    public boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    public String getPrimaryKey() {
        if (primaryKey == null) throw new IllegalStateException(className + " doesn't have a primary key.");
        return primaryKey;
    }

    /** Runs the function on every stored object of this class. */
    public RealmObjectSchema transform(Function function) {
        if (function != null) for (DynamicRealmObject row : new ArrayList<>(rows())) function.apply(row);
        return this;
    }

    private FieldInfo info(String fieldName) {
        FieldInfo info = fields.get(fieldName);
        if (info == null) throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        return info;
    }

    @SuppressWarnings("unchecked")
    private List<DynamicRealmObject> rows() {
        return (List<DynamicRealmObject>) (List<?>) schema.store.dynamicTable(className);
    }

    /** The value a new or newly added field holds: an empty list, a type default when required, else null. */
    Object defaultValue(FieldInfo info, DynamicRealmObject owner) {
        if (info.type == RealmFieldType.LIST || info.type.name().endsWith("_LIST")) return new RealmList<>(schema.store, owner);
        if (!info.required) return null;
        switch (info.type) {
            case INTEGER: return info.javaType == int.class || info.javaType == Integer.class ? (Object) 0 : (Object) 0L;
            case BOOLEAN: return false;
            case STRING: return "";
            case DOUBLE: return 0d;
            case FLOAT: return 0f;
            case DATE: return new Date(0);
            case BINARY: return new byte[0];
            default: return null;
        }
    }

    @Override
    public String toString() {
        return "RealmObjectSchema{" + className + " " + fields.keySet() + "}";
    }
}
