// Stand-in for Realm (in-memory, for running on the JVM).
package io.realm;

import java.util.List;

/** A Realm used by class names instead of model classes: what migrations get, and what tests can use to build old schemas. */
public class DynamicRealm extends BaseRealm {
    /**
     * The data lives in memory in a RealmStore found by file name, unlike Realm, which keeps it in
     * the file at the configuration's path; instances are cached per thread under a "dynamic:"
     * key.
     */
    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store, "dynamic:" + configuration.getRealmFileName());
    }

    /** Opens the store without migrating it; a new store takes the configuration's schema version. */
    public static synchronized DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        DynamicRealm realm = cached("dynamic:" + configuration.getRealmFileName(), configuration);
        if (realm != null) return realm;
        RealmStore store = RealmStore.get(configuration.getRealmFileName());
        store.openDynamic(configuration);
        realm = new DynamicRealm(configuration, store);
        realm.remember();
        return realm;
    }

    public DynamicRealmObject createObject(String className) {
        checkWrite();
        RealmObjectSchema schema = schemaOf(className);
        if (schema.hasPrimaryKey()) {
            throw new IllegalArgumentException("'" + className + "' has a primary key, use 'createObject(String, Object)' instead.");
        }
        return store.createDynamic(schema, null, false);
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        checkWrite();
        RealmObjectSchema schema = schemaOf(className);
        if (!schema.hasPrimaryKey()) throw new IllegalStateException(className + " does not have a primary key.");
        return store.createDynamic(schema, primaryKeyValue, true);
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        checkOpen();
        schemaOf(className);
        return new RealmQuery<>(store, () -> castRows(store.dynamicTable(className)));
    }

    @SuppressWarnings("unchecked")
    private static List<DynamicRealmObject> castRows(List<Object> rows) {
        return (List<DynamicRealmObject>) (List<?>) rows;
    }

    private RealmObjectSchema schemaOf(String className) {
        RealmObjectSchema schema = store.schema.get(className);
        if (schema == null) throw new IllegalArgumentException("Class '" + className + "' does not exist.");
        return schema;
    }
}
