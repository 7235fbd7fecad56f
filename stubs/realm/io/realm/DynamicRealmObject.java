// Stand-in for Realm (in-memory, for running on the JVM).
package io.realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/** An object read by class and field names (used in migrations); its values live in a map. */
public class DynamicRealmObject extends RealmObject {
    final String className;
    final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
    /** The typed model instance made from this row, if any. */
    transient Object typed;

    DynamicRealmObject(String className) { this.className = className; }
    public String getType() { return className; }
    public boolean hasField(String fieldName) { return values.containsKey(fieldName); }
    public String[] getFieldNames() { return values.keySet().toArray(new String[0]); }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) { return (E) value(fieldName); }
    public boolean isNull(String fieldName) { return value(fieldName) == null; }

    public String getString(String fieldName) {
        // Any non-null value comes back as its toString here, unlike Realm, which throws
        // IllegalArgumentException when the field is not a string field.
        Object v = value(fieldName);
        return v == null ? null : v.toString();
    }

    public int getInt(String fieldName) { return (Integer) RealmStore.convert(value(fieldName), int.class); }
    public long getLong(String fieldName) { return (Long) RealmStore.convert(value(fieldName), long.class); }
    public short getShort(String fieldName) { return (Short) RealmStore.convert(value(fieldName), short.class); }
    public double getDouble(String fieldName) { return (Double) RealmStore.convert(value(fieldName), double.class); }
    public float getFloat(String fieldName) { return (Float) RealmStore.convert(value(fieldName), float.class); }
    public boolean getBoolean(String fieldName) { return (Boolean) RealmStore.convert(value(fieldName), boolean.class); }
    public Date getDate(String fieldName) { return (Date) RealmStore.convert(value(fieldName), Date.class); }
    public DynamicRealmObject getObject(String fieldName) { return (DynamicRealmObject) value(fieldName); }

    @SuppressWarnings("unchecked")
    public RealmList<DynamicRealmObject> getList(String fieldName) { return (RealmList<DynamicRealmObject>) value(fieldName); }

    public void set(String fieldName, Object value) {
        // No write transaction is checked here, so changes made outside one go through, unlike
        // Realm, which throws IllegalStateException. A String value is stored as given, where
        // Realm parses it into the field's type.
        Object current = value(fieldName);
        if (current instanceof RealmList && value instanceof List) {
            List<Object> items = new ArrayList<>((List<?>) value);
            ((RealmList<?>) current).items.clear();
            ((RealmList<?>) current).items.addAll(items);
        } else {
            values.put(fieldName, value);
        }
        RealmStore.changes++;
    }

    public void setString(String fieldName, String value) { set(fieldName, value); }
    public void setInt(String fieldName, int value) { set(fieldName, value); }
    public void setLong(String fieldName, long value) { set(fieldName, value); }
    public void setShort(String fieldName, short value) { set(fieldName, value); }
    public void setDouble(String fieldName, double value) { set(fieldName, value); }
    public void setFloat(String fieldName, float value) { set(fieldName, value); }
    public void setBoolean(String fieldName, boolean value) { set(fieldName, value); }
    public void setDate(String fieldName, Date value) { set(fieldName, value); }
    public void setObject(String fieldName, DynamicRealmObject value) { set(fieldName, value); }
    public <E> void setList(String fieldName, RealmList<E> list) { set(fieldName, list); }
    public void setNull(String fieldName) { set(fieldName, null); }

    Object value(String fieldName) {
        if (!values.containsKey(fieldName)) throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName + " in " + className);
        return values.get(fieldName);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(className).append(" = dynamic[");
        values.forEach((k, v) -> b.append('{').append(k).append(':').append(v instanceof DynamicRealmObject
                ? ((DynamicRealmObject) v).className : v instanceof List ? "RealmList<" + ((List<?>) v).size() + ">" : v).append('}'));
        return b.append(']').toString();
    }
}
