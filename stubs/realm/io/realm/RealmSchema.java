// Stand-in for Realm (in-memory, for running on the JVM).
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** The classes of a store. Classes used through the typed API are added from their Java fields. */
public class RealmSchema {
    /**
     * Maps class names to their schemas, built either by reflection over model fields or through
     * create. In this stub create and remove work on any schema, whereas Realm rejects them on the
     * immutable schema of a typed Realm.
     */
    final RealmStore store;
    final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The class schema, or null when there is no such class. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) throw new IllegalArgumentException("Null or empty class names are not allowed");
        if (classes.containsKey(className)) throw new IllegalArgumentException("Class already exists: " + className);
        RealmObjectSchema s = new RealmObjectSchema(this, className);
        classes.put(className, s);
        store.table(className);
        return s;
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    /** Removes the class and its objects. */
    public void remove(String className) {
        if (!classes.containsKey(className)) throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
        store.delete(new ArrayList<>(store.table(className)));
        classes.remove(className);
        store.tables.remove(className);
        store.typed.remove(className);
    }

    Map<String, RealmObjectSchema> copyClasses() {
        Map<String, RealmObjectSchema> copy = new LinkedHashMap<>();
        classes.forEach((name, s) -> copy.put(name, s.copy()));
        return copy;
    }

    /** Adds a model class from its persisted Java fields. */
    void addClass(Class<?> c) {
        RealmObjectSchema s = new RealmObjectSchema(this, RealmStore.className(c));
        for (Field f : RealmStore.fields(c)) {
            Class<?> t = f.getType();
            RealmFieldType type;
            String linked = null;
            if (RealmStore.isModel(t)) {
                type = RealmFieldType.OBJECT;
                linked = RealmStore.className(t);
            } else if (RealmStore.isList(t)) {
                Class<?> e = RealmStore.elementType(f);
                type = RealmStore.isModel(e) ? RealmFieldType.LIST : listType(e);
                if (RealmStore.isModel(e)) linked = RealmStore.className(e);
            } else {
                type = typeOf(t);
            }
            if (type == null) continue;
            boolean required = t.isPrimitive() || f.isAnnotationPresent(Required.class);
            s.fields.put(f.getName(), new RealmObjectSchema.FieldInfo(type, t, required, linked));
            if (f.isAnnotationPresent(PrimaryKey.class)) s.primaryKey = f.getName();
        }
        classes.put(s.getClassName(), s);
    }

    static RealmFieldType typeOf(Class<?> t) {
        if (t == String.class) return RealmFieldType.STRING;
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class) return RealmFieldType.INTEGER;
        if (t == boolean.class || t == Boolean.class) return RealmFieldType.BOOLEAN;
        if (t == double.class || t == Double.class) return RealmFieldType.DOUBLE;
        if (t == float.class || t == Float.class) return RealmFieldType.FLOAT;
        if (t == Date.class) return RealmFieldType.DATE;
        if (t == byte[].class) return RealmFieldType.BINARY;
        return null;
    }

    static RealmFieldType listType(Class<?> element) {
        RealmFieldType t = typeOf(element);
        return t == null ? null : RealmFieldType.valueOf(t.name() + "_LIST");
    }
}
