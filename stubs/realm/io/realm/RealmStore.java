// Stand-in for Realm (in-memory, for running on the JVM).
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data of one realm file, kept in memory and shared by every Realm and DynamicRealm opened on
 * the same file name. Each class has a table of rows. A row is the managed Java model instance
 * while the class is used through the typed API, or a DynamicRealmObject while the class is used
 * through a DynamicRealm (a migration); rows switch between the two forms on demand.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    /** Bumped on every change to any store; live results re-run their query when it has moved. */
    static long changes;

    final String name;
    long version;
    /** False until the store is first opened, and again after deleteRealm. */
    boolean initialized;
    final RealmSchema schema = new RealmSchema(this);
    Map<String, List<Object>> tables = new LinkedHashMap<>();
    /** Class name to Java class, for the tables whose rows are typed model instances. */
    Map<String, Class<?>> typed = new HashMap<>();
    /** A typed row to the dynamic row it was made from (or turned into), so both keep their identity. */
    Map<Object, DynamicRealmObject> dynOf = new IdentityHashMap<>();
    BaseRealm txOwner;
    private Snapshot snapshot;

    private RealmStore(String name) {
        this.name = name;
    }

    static synchronized RealmStore get(String name) {
        return STORES.computeIfAbsent(name, RealmStore::new);
    }

    static synchronized RealmStore find(String name) {
        return STORES.get(name);
    }

    // ---------------------------------------------------------------- opening and versions

    /** Opens for the typed API: a new store takes the version; an older one with a schema is migrated. */
    void openTyped(RealmConfiguration c) {
        long v = c.getSchemaVersion();
        if (initialized && v < version) {
            throw new IllegalArgumentException("Provided schema version " + v + " is less than last set version " + version + ".");
        }
        // Migration is decided by the schema version alone. Realm also requires a migration when
        // the model classes differ from the stored schema at the same version, and throws
        // RealmMigrationNeededException, not IllegalStateException, when none is given.
        if (initialized && v > version && !schema.classes.isEmpty()) {
            if (c.shouldDeleteRealmIfMigrationNeeded()) {
                clear();
            } else if (c.getMigration() == null) {
                throw new IllegalStateException("Migration is required due to schema version change from " + version + " to " + v
                        + ", but no RealmMigration was provided for " + name + ".");
            } else {
                DynamicRealm dyn = new DynamicRealm(c, this);
                dyn.beginTransaction();
                try {
                    c.getMigration().migrate(dyn, version, v);
                    if (dyn.isInTransaction()) dyn.commitTransaction();
                } finally {
                    if (txOwner == dyn) cancel();
                    dyn.close();
                }
            }
        }
        version = v;
        initialized = true;
    }

    void openDynamic(RealmConfiguration c) {
        if (!initialized) {
            version = c.getSchemaVersion();
            initialized = true;
        }
    }

    /** deleteRealm: drops all data and the schema; open instances see an empty store. */
    void clear() {
        for (List<Object> t : tables.values()) for (Object o : t) ((RealmObject) o).realm$deleted = true;
        tables = new LinkedHashMap<>();
        typed = new HashMap<>();
        dynOf = new IdentityHashMap<>();
        schema.classes.clear();
        version = 0;
        initialized = false;
        txOwner = null;
        snapshot = null;
        changes++;
    }

    // ---------------------------------------------------------------- transactions

    void begin(BaseRealm owner) {
        // Any second beginTransaction on the same store throws here, whatever instance or thread
        // calls it; in Realm only a repeat on the same instance throws, and a transaction begun
        // from another thread waits for the lock instead.
        if (txOwner != null) throw new IllegalStateException("The Realm is already in a write transaction in " + name);
        snapshot = new Snapshot();
        txOwner = owner;
        changes++;
    }

    void commit() {
        adoptAll();
        txOwner = null;
        snapshot = null;
        changes++;
    }

    void cancel() {
        snapshot.restore();
        txOwner = null;
        snapshot = null;
        changes++;
    }

    void checkInTransaction() {
        if (txOwner == null) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    /** The state at beginTransaction: tables, schema, and every row's field values and list contents. */
    private final class Snapshot {
        final long version = RealmStore.this.version;
        final boolean initialized = RealmStore.this.initialized;
        final Map<String, List<Object>> tables = new LinkedHashMap<>();
        final Map<String, Class<?>> typed = new HashMap<>(RealmStore.this.typed);
        final Map<Object, DynamicRealmObject> dynOf = new IdentityHashMap<>(RealmStore.this.dynOf);
        final Map<String, RealmObjectSchema> classes = schema.copyClasses();
        final Map<Object, Object> values = new IdentityHashMap<>();
        final Map<RealmList<?>, List<Object>> lists = new IdentityHashMap<>();

        Snapshot() {
            RealmStore.this.tables.forEach((k, rows) -> tables.put(k, new ArrayList<>(rows)));
            for (List<Object> rows : tables.values()) {
                for (Object o : rows) {
                    if (o instanceof DynamicRealmObject) {
                        Map<String, Object> m = new LinkedHashMap<>(((DynamicRealmObject) o).values);
                        m.values().forEach(this::keepList);
                        values.put(o, m);
                    } else {
                        List<Field> fs = fields(o.getClass());
                        Object[] vals = new Object[fs.size()];
                        for (int i = 0; i < vals.length; i++) keepList(vals[i] = read(fs.get(i), o));
                        values.put(o, vals);
                    }
                }
            }
        }

        private void keepList(Object v) {
            if (v instanceof RealmList) lists.put((RealmList<?>) v, new ArrayList<>(((RealmList<?>) v).items));
        }

        @SuppressWarnings("unchecked")
        void restore() {
            for (List<Object> rows : RealmStore.this.tables.values()) for (Object o : rows) ((RealmObject) o).realm$deleted = true;
            RealmStore.this.tables = tables;
            RealmStore.this.typed = typed;
            RealmStore.this.dynOf = dynOf;
            RealmStore.this.version = version;
            RealmStore.this.initialized = initialized;
            schema.classes.clear();
            schema.classes.putAll(classes);
            values.forEach((o, v) -> {
                RealmObject r = (RealmObject) o;
                r.realm$store = RealmStore.this;
                r.realm$deleted = false;
                if (o instanceof DynamicRealmObject) {
                    ((DynamicRealmObject) o).values.clear();
                    ((DynamicRealmObject) o).values.putAll((Map<String, Object>) v);
                } else {
                    List<Field> fs = fields(o.getClass());
                    for (int i = 0; i < fs.size(); i++) write(fs.get(i), o, ((Object[]) v)[i]);
                }
            });
            lists.forEach((l, items) -> {
                l.items.clear();
                l.items.addAll(items);
            });
        }
    }

    // ---------------------------------------------------------------- tables and row forms

    List<Object> table(String className) {
        return tables.computeIfAbsent(className, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    <E> List<E> typedTable(Class<E> c) {
        ensureTyped(c);
        return (List<E>) table(className(c));
    }

    List<Object> dynamicTable(String className) {
        toDynamic();
        return table(className);
    }

    /** Makes the rows of c typed instances of c (adding c to the schema when it is new). */
    void ensureTyped(Class<?> c) {
        // Only subclasses of RealmObject count as models here. Realm also accepts classes that
        // implement RealmModel and are annotated with @RealmClass.
        if (!isModel(c) || c == DynamicRealmObject.class) {
            throw new IllegalArgumentException(c + " is not part of the schema for this Realm");
        }
        String name = className(c);
        if (typed.get(name) == c) return;
        // Any model class is added to the schema on first use. Realm throws for a class that is
        // not in the configuration's modules.
        if (!schema.contains(name)) schema.addClass(c);
        typed.put(name, c);
        List<Object> objects = new ArrayList<>();
        List<DynamicRealmObject> pending = new ArrayList<>();
        for (Object row : table(name)) {
            if (row instanceof DynamicRealmObject) {
                DynamicRealmObject d = (DynamicRealmObject) row;
                Object o = d.typed != null && d.typed.getClass() == c ? d.typed : newInstance(c);
                d.typed = o;
                dynOf.put(o, d);
                ((RealmObject) o).realm$store = this;
                ((RealmObject) o).realm$deleted = false;
                pending.add(d);
                row = o;
            }
            objects.add(row);
        }
        tables.put(name, objects);
        for (DynamicRealmObject d : pending) {
            Object o = d.typed;
            for (Field f : fields(c)) {
                Class<?> t = f.getType();
                Object v = d.values.get(f.getName());
                if (isList(t)) {
                    Class<?> et = elementType(f);
                    RealmList<Object> list = listOf(o, read(f, o));
                    if (v instanceof List) {
                        for (Object e : (List<?>) v) {
                            Object x = isModel(et) ? typedOf(e, et) : convert(e, et);
                            if (x != null || !isModel(et)) list.items.add(x);
                        }
                    }
                    v = list;
                } else if (!d.values.containsKey(f.getName())) {
                    continue;
                } else if (isModel(t)) {
                    v = typedOf(v, t);
                } else {
                    v = convert(v, t);
                }
                write(f, o, v);
            }
            setBacklinks(o);
        }
        changes++;
    }

    private Object typedOf(Object v, Class<?> c) {
        if (!(v instanceof DynamicRealmObject)) return v;
        ensureTyped(c);
        return ((DynamicRealmObject) v).typed;
    }

    /** Turns every typed table into DynamicRealmObject rows (for a DynamicRealm or a migration). */
    void toDynamic() {
        if (typed.isEmpty()) return;
        Map<Object, DynamicRealmObject> map = new IdentityHashMap<>();
        typed.forEach((name, c) -> {
            for (Object o : table(name)) map.put(o, dynOf.computeIfAbsent(o, k -> new DynamicRealmObject(name)));
        });
        typed.forEach((name, c) -> {
            RealmObjectSchema os = schema.get(name);
            List<Object> rows = new ArrayList<>();
            for (Object o : table(name)) {
                DynamicRealmObject d = map.get(o);
                d.typed = o;
                d.realm$store = this;
                d.realm$deleted = false;
                for (Field f : fields(c)) {
                    if (os != null && !os.hasField(f.getName())) continue;
                    Object v = read(f, o);
                    if (v instanceof RealmObject) {
                        v = map.get(v);
                    } else if (v instanceof List) {
                        RealmList<Object> list = listOf(d, d.values.get(f.getName()));
                        for (Object e : (List<?>) v) {
                            Object x = e instanceof RealmObject ? map.get(e) : e;
                            if (x != null || !(e instanceof RealmObject)) list.items.add(x);
                        }
                        v = list;
                    }
                    d.values.put(f.getName(), v);
                }
                ((RealmObject) o).realm$deleted = true;
                rows.add(d);
            }
            tables.put(name, rows);
        });
        typed.clear();
        changes++;
    }

    /** owner's managed list (emptied) when existing is that list, else a new managed list of owner. */
    @SuppressWarnings("unchecked")
    RealmList<Object> listOf(Object owner, Object existing) {
        if (existing instanceof RealmList && ((RealmList<?>) existing).store == this && ((RealmList<?>) existing).owner == owner) {
            RealmList<Object> list = (RealmList<Object>) existing;
            list.items.clear();
            return list;
        }
        return new RealmList<>(this, owner);
    }

    // ---------------------------------------------------------------- writing objects

    /** Adds a new row to its table and makes it managed. */
    void insert(Object o) {
        RealmObject r = (RealmObject) o;
        r.realm$store = this;
        r.realm$deleted = false;
        table(o instanceof DynamicRealmObject ? ((DynamicRealmObject) o).className : className(o.getClass())).add(o);
        if (!(o instanceof DynamicRealmObject)) setBacklinks(o);
        changes++;
    }

    Object create(Class<?> c, Object key, boolean hasKey) {
        ensureTyped(c);
        Field pk = pkField(c);
        Object o = newInstance(c);
        if (hasKey) {
            key = convert(key, pk.getType());
            if (findByPrimaryKey(c, pk, key) != null) throw duplicate(c, key);
            write(pk, o, key);
        }
        insert(o);
        adopt(o, new IdentityHashMap<>());
        return o;
    }

    Object findByPrimaryKey(Class<?> c, Field pk, Object key) {
        for (Object o : typedTable(c)) if (Objects.equals(read(pk, o), key)) return o;
        return null;
    }

    static IllegalArgumentException duplicate(Class<?> c, Object key) {
        return new IllegalArgumentException("Primary key value already exists: " + key + " (class " + className(c) + ")");
    }

    /**
     * copyToRealm / copyToRealmOrUpdate / insertOrUpdate: returns the managed object for src. An
     * object already managed here is kept (its unmanaged links and lists are taken in). Otherwise
     * the object with the same primary key is updated (all fields), or a new one is created.
     * Linked objects and list elements are always upserted.
     */
    Object copy(Object src, boolean update, Map<Object, Object> memo) {
        if (src == null) return null;
        Object done = memo.get(src);
        if (done != null) return done;
        RealmObject r = (RealmObject) src;
        if (r.realm$store == this && !r.realm$deleted) {
            memo.put(src, src);
            adopt(src, memo);
            return src;
        }
        if (r.realm$store != null && r.realm$deleted) throw new IllegalArgumentException("Only valid (not deleted) objects can be copied to Realm.");
        if (src instanceof DynamicRealmObject) throw new IllegalArgumentException("A DynamicRealmObject cannot be copied into a typed Realm.");
        Class<?> c = src.getClass();
        ensureTyped(c);
        Field pk = pkField(c);
        Object target = null;
        if (pk != null) {
            target = findByPrimaryKey(c, pk, read(pk, src));
            if (target != null && !update) throw duplicate(c, read(pk, src));
        }
        if (target == null) {
            target = newInstance(c);
            insert(target);
        }
        memo.put(src, target);
        for (Field f : fields(c)) {
            Object v = read(f, src);
            if (isList(f.getType())) v = fillList(target, read(f, target), (List<?>) v, memo);
            else if (v instanceof RealmObject) v = link(v, memo);
            write(f, target, v);
        }
        changes++;
        return target;
    }

    /** Takes the unmanaged objects linked from the managed object o into the store. */
    private void adopt(Object o, Map<Object, Object> memo) {
        for (Field f : fields(o.getClass())) {
            Object v = read(f, o);
            if (isList(f.getType())) write(f, o, fillList(o, v, (List<?>) v, memo));
            else if (v instanceof RealmObject) write(f, o, link(v, memo));
        }
    }

    /** A linked object or list element, upserted; a deleted one is dropped. */
    private Object link(Object v, Map<Object, Object> memo) {
        RealmObject r = (RealmObject) v;
        return r.realm$store != null && r.realm$deleted ? null : copy(v, true, memo);
    }

    private RealmList<Object> fillList(Object owner, Object existing, List<?> items, Map<Object, Object> memo) {
        List<Object> values = new ArrayList<>();
        if (items != null) {
            for (Object e : items) {
                Object x = e instanceof RealmObject ? link(e, memo) : e;
                if (x != null || !(e instanceof RealmObject)) values.add(x);
            }
        }
        RealmList<Object> list = listOf(owner, existing);
        list.items.addAll(values);
        return list;
    }

    /** At commit, objects assigned to fields of managed objects become managed too, as in Realm. */
    private void adoptAll() {
        // Unmanaged objects assigned to fields of managed objects are only copied in here, at
        // commit, and on copy or create. Until then the field still holds the unmanaged instance.
        // In Realm the managed setter copies the object at the moment of assignment.
        Map<Object, Object> memo = new IdentityHashMap<>();
        for (String name : new ArrayList<>(typed.keySet())) {
            for (Object o : new ArrayList<>(table(name))) copy(o, true, memo);
        }
    }

    /** copyFromRealm: a deep, unmanaged copy. */
    static Object detach(Object o, Map<Object, Object> memo) {
        if (o == null) return null;
        Object done = memo.get(o);
        if (done != null) return done;
        Object c = newInstance(o.getClass());
        memo.put(o, c);
        for (Field f : fields(o.getClass())) {
            Object v = read(f, o);
            if (v instanceof RealmObject) {
                v = detach(v, memo);
            } else if (v instanceof List && isList(f.getType())) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (List<?>) v) list.items.add(e instanceof RealmObject ? detach(e, memo) : e);
                v = list;
            }
            write(f, c, v);
        }
        return c;
    }

    /** One JSON object to a managed object: keys map to fields of the same name; others are ignored. */
    Object fromJson(Class<?> c, JSONObject json, boolean update, boolean top) {
        ensureTyped(c);
        Field pk = pkField(c);
        Object obj = null;
        if (pk != null && json.has(pk.getName())) {
            Object key = convert(jsonValue(json, pk.getName()), pk.getType());
            obj = findByPrimaryKey(c, pk, key);
            if (obj != null && !update) throw duplicate(c, key);
            if (obj == null) {
                obj = newInstance(c);
                write(pk, obj, key);
                insert(obj);
            }
        } else if (pk != null && update && top) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field '" + pk.getName() + "'.");
        }
        if (obj == null) {
            obj = newInstance(c);
            insert(obj);
        }
        for (Field f : fields(c)) {
            if (!json.has(f.getName())) continue;
            Object v = jsonValue(json, f.getName());
            Class<?> t = f.getType();
            if (isModel(t)) {
                v = v instanceof JSONObject ? fromJson(t, (JSONObject) v, true, false) : null;
            } else if (isList(t)) {
                Class<?> et = elementType(f);
                RealmList<Object> list = listOf(obj, read(f, obj));
                if (v instanceof JSONArray) {
                    JSONArray a = (JSONArray) v;
                    for (int i = 0; i < a.length(); i++) {
                        Object e = a.opt(i);
                        if (!isModel(et)) list.items.add(convert(e, et));
                        else if (e instanceof JSONObject) list.items.add(fromJson(et, (JSONObject) e, true, false));
                    }
                }
                v = list;
            } else if (v == null && t.isPrimitive()) {
                continue;
            } else {
                v = convert(v, t);
            }
            write(f, obj, v);
        }
        adopt(obj, new IdentityHashMap<>());
        changes++;
        return obj;
    }

    private static Object jsonValue(JSONObject json, String key) {
        Object v = json.opt(key);
        return v == JSONObject.NULL ? null : v;
    }

    DynamicRealmObject createDynamic(RealmObjectSchema os, Object key, boolean hasKey) {
        toDynamic();
        DynamicRealmObject d = new DynamicRealmObject(os.getClassName());
        os.fields.forEach((n, fi) -> d.values.put(n, os.defaultValue(fi, d)));
        if (hasKey) {
            String pk = os.getPrimaryKey();
            for (Object o : table(os.getClassName())) {
                if (Objects.equals(((DynamicRealmObject) o).values.get(pk), key)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key + " (class " + os.getClassName() + ")");
                }
            }
            d.values.put(pk, key);
        }
        insert(d);
        return d;
    }

    // ---------------------------------------------------------------- deleting

    /** Deletes rows; they are also removed from every list and link that pointed at them. */
    void delete(Collection<?> objects) {
        Set<Object> dead = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object o : objects) {
            RealmObject r = (RealmObject) o;
            if (r == null || r.realm$store != this || r.realm$deleted) continue;
            dead.add(o);
            if (dynOf.containsKey(o)) dead.add(dynOf.get(o));
            if (o instanceof DynamicRealmObject && ((DynamicRealmObject) o).typed != null) dead.add(((DynamicRealmObject) o).typed);
        }
        if (dead.isEmpty()) return;
        for (List<Object> rows : tables.values()) rows.removeIf(dead::contains);
        for (List<Object> rows : tables.values()) {
            for (Object o : rows) {
                if (o instanceof DynamicRealmObject) {
                    Map<String, Object> values = ((DynamicRealmObject) o).values;
                    values.replaceAll((k, v) -> v != null && dead.contains(v) ? null : v);
                    values.values().forEach(v -> { if (v instanceof RealmList) ((RealmList<?>) v).items.removeIf(dead::contains); });
                } else {
                    for (Field f : fields(o.getClass())) {
                        Object v = read(f, o);
                        if (v instanceof RealmList) ((RealmList<?>) v).items.removeIf(dead::contains);
                        else if (v != null && dead.contains(v)) write(f, o, null);
                    }
                }
            }
        }
        for (Object o : dead) ((RealmObject) o).realm$deleted = true;
        changes++;
    }

    void deleteAll() {
        for (List<Object> rows : tables.values()) {
            for (Object o : rows) ((RealmObject) o).realm$deleted = true;
            rows.clear();
        }
        changes++;
    }

    // ---------------------------------------------------------------- @LinkingObjects

    /** Fills the @LinkingObjects fields of a managed object with live results of the objects pointing at it. */
    @SuppressWarnings("unchecked")
    private void setBacklinks(Object o) {
        for (Field f : allFields(o.getClass()).values()) {
            LinkingObjects a = f.getAnnotation(LinkingObjects.class);
            if (a == null) continue;
            Class<?> source = elementType(f);
            String via = a.value();
            RealmQuery<Object> q = new RealmQuery<>(this, () -> (List<Object>) (List<?>) typedTable(source));
            q.add(x -> {
                Object v = get(x, via);
                if (v instanceof List) {
                    for (Object e : (List<?>) v) if (e == o) return true;
                    return false;
                }
                return v == o;
            });
            write(f, o, q.findAll());
        }
    }

    // ---------------------------------------------------------------- reflection and values

    private static final Map<Class<?>, Map<String, Field>> ALL_FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> DEFAULTS = Map.of(int.class, 0, long.class, 0L, short.class, (short) 0,
            byte.class, (byte) 0, double.class, 0d, float.class, 0f, boolean.class, false, char.class, '\0');

    /** All instance fields of a model (including @LinkingObjects), minus static, transient, generated and @Ignore ones. */
    static Map<String, Field> allFields(Class<?> c) {
        return ALL_FIELDS.computeIfAbsent(c, k -> {
            Map<String, Field> out = new LinkedHashMap<>();
            for (Class<?> t = k; t != null && t != RealmObject.class && t != Object.class; t = t.getSuperclass()) {
                for (Field f : t.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.getName().contains("$")
                            || f.isAnnotationPresent(Ignore.class)) continue;
                    f.setAccessible(true);
                    out.putIfAbsent(f.getName(), f);
                }
            }
            return out;
        });
    }

    /** The persisted fields of a model: allFields without the @LinkingObjects ones. */
    static List<Field> fields(Class<?> c) {
        return FIELDS.computeIfAbsent(c, k -> {
            List<Field> out = new ArrayList<>();
            for (Field f : allFields(k).values()) if (!f.isAnnotationPresent(LinkingObjects.class)) out.add(f);
            return out;
        });
    }

    static Field pkField(Class<?> c) {
        for (Field f : fields(c)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    static String className(Class<?> c) {
        return c.getSimpleName();
    }

    static boolean isModel(Class<?> t) {
        return RealmObject.class.isAssignableFrom(t);
    }

    static boolean isList(Class<?> t) {
        return RealmList.class.isAssignableFrom(t);
    }

    /** The X of a RealmList<X> or RealmResults<X> field. */
    static Class<?> elementType(Field f) {
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (a instanceof WildcardType) a = ((WildcardType) a).getUpperBounds()[0];
            if (a instanceof ParameterizedType) a = ((ParameterizedType) a).getRawType();
            if (a instanceof Class) return (Class<?>) a;
        }
        return Object.class;
    }

    static Object newInstance(Class<?> c) {
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + c.getName() + ": it needs a constructor without arguments", e);
        }
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field f, Object o, Object v) {
        try {
            f.set(o, v == null && f.getType().isPrimitive() ? DEFAULTS.get(f.getType()) : v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field's value by name, on a typed or a dynamic row. */
    static Object get(Object o, String field) {
        if (o instanceof DynamicRealmObject) return ((DynamicRealmObject) o).value(field);
        return read(field(o, field), o);
    }

    /** Sets a field by name, converting the value to the field's type. */
    static void set(Object o, String field, Object value) {
        if (o instanceof DynamicRealmObject) {
            ((DynamicRealmObject) o).set(field, value);
        } else {
            Field f = field(o, field);
            // For a primitive field, a null value is stored as that type's zero or false through
            // convert and write. Realm's setters throw IllegalArgumentException when null is set
            // on a required field.
            write(f, o, convert(value, f.getType()));
        }
    }

    private static Field field(Object o, String name) {
        Field f = allFields(o.getClass()).get(name);
        if (f == null) throw new IllegalArgumentException("Invalid field name: '" + name + "' not found in class '" + className(o.getClass()) + "'.");
        return f;
    }

    /** Converts a JSON or stored value to a field type (numbers, booleans, strings and dates). */
    static Object convert(Object v, Class<?> t) {
        if (v == JSONObject.NULL) v = null;
        if (v == null) return t.isPrimitive() ? DEFAULTS.get(t) : null;
        if (t.isInstance(v)) return v;
        String s = v.toString().trim();
        Number n = v instanceof Number ? (Number) v : null;
        if (t == String.class) return v.toString();
        if (t == int.class || t == Integer.class) return n != null ? n.intValue() : (int) parseLong(s);
        if (t == long.class || t == Long.class) return n != null ? n.longValue() : parseLong(s);
        if (t == short.class || t == Short.class) return n != null ? n.shortValue() : (short) parseLong(s);
        if (t == byte.class || t == Byte.class) return n != null ? n.byteValue() : (byte) parseLong(s);
        if (t == double.class || t == Double.class) return n != null ? n.doubleValue() : Double.parseDouble(s);
        if (t == float.class || t == Float.class) return n != null ? n.floatValue() : Float.parseFloat(s);
        if (t == boolean.class || t == Boolean.class) return n != null ? n.doubleValue() != 0 : Boolean.parseBoolean(s);
        if (t == Date.class) return n != null ? new Date(n.longValue()) : parseDate(s);
        return v;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    private static final DateTimeFormatter OFFSET_NO_COLON = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]XX");

    /** Milliseconds, "/Date(ms)/", or ISO 8601 (date, date-time with or without an offset; no offset = UTC). */
    static Date parseDate(String s) {
        if (s.isEmpty()) return null;
        if (s.startsWith("/Date(") && s.endsWith(")/")) s = s.substring(6, s.length() - 2).replaceAll("[+-]\\d{4}$", "");
        if (s.matches("-?\\d+")) return new Date(Long.parseLong(s));
        try {
            return Date.from(OffsetDateTime.parse(s).toInstant());
        } catch (DateTimeParseException ignored) {
        }
        try {
            return Date.from(OffsetDateTime.parse(s, OFFSET_NO_COLON).toInstant());
        } catch (DateTimeParseException ignored) {
        }
        try {
            return Date.from(LocalDateTime.parse(s).toInstant(ZoneOffset.UTC));
        } catch (DateTimeParseException ignored) {
        }
        try {
            return Date.from(LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant());
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("Unparseable date: " + s, e);
        }
    }
}
