// Stand-in for Realm (in-memory, for running on the JVM).
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The typed Realm. Data lives in an in-memory store per configuration name, shared by all
 * instances; managed objects are the stored instances themselves. Opening a store whose schema
 * version is older than the configuration's runs the configuration's migration first.
 */
public class Realm extends BaseRealm {
    private static RealmConfiguration defaultConfiguration;

    public interface Transaction {
        void execute(Realm realm);
    }

    Realm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store, "typed:" + configuration.getRealmFileName());
    }

    /** Sets the default configuration ("default.realm", version 0) the first time. */
    public static synchronized void init(Context context) {
        // The context is ignored, so a null context is accepted here, unlike Realm, which throws
        // IllegalArgumentException for it. No file is created, and the store stays in memory.
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(configuration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        Realm realm = cached("typed:" + configuration.getRealmFileName(), configuration);
        if (realm != null) return realm;
        RealmStore store = RealmStore.get(configuration.getRealmFileName());
        store.openTyped(configuration);
        realm = new Realm(configuration, store);
        realm.remember();
        return realm;
    }

    /** Drops all data and the schema of the configuration's store. */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        // This stub empties the store even while instances on it are still open, and it always
        // returns true. Realm instead throws IllegalStateException while an instance of that file
        // is open, and returns whether the file was deleted.
        RealmStore store = RealmStore.find(configuration.getRealmFileName());
        if (store != null) store.clear();
        return true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        store.ensureTyped(clazz);
        return new RealmQuery<>(store, () -> store.typedTable(clazz));
    }

    /** Commits when the transaction returns, cancels and rethrows when it throws. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    // ---------------------------------------------------------------- creating and copying

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkWrite();
        if (RealmStore.pkField(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return clazz.cast(store.create(clazz, null, false));
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkWrite();
        if (RealmStore.pkField(clazz) == null) throw new IllegalStateException(clazz.getSimpleName() + " does not have a primary key.");
        return clazz.cast(store.create(clazz, primaryKeyValue, true));
    }

    /** Stores a managed copy; an object with the same primary key must not exist yet. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkWrite();
        return copy(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        checkWrite();
        return copyAll(objects, false);
    }

    /** Stores a managed copy, or updates (every field of) the object with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkWrite();
        if (object != null) requirePrimaryKey(object.getClass());
        return copy(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkWrite();
        return copyAll(objects, true);
    }

    /** Like copyToRealmOrUpdate, but the given object stays unmanaged. */
    public void insertOrUpdate(RealmObject object) {
        checkWrite();
        copy(object, true, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkWrite();
        Map<Object, Object> memo = new IdentityHashMap<>();
        for (RealmObject o : objects) copy(o, true, memo);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update, Map<Object, Object> memo) {
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        return (E) store.copy(object, update, memo);
    }

    private <E extends RealmObject> List<E> copyAll(Iterable<E> objects, boolean update) {
        List<E> out = new ArrayList<>();
        if (objects == null) return out;
        Map<Object, Object> memo = new IdentityHashMap<>();
        for (E o : objects) {
            if (update && o != null) requirePrimaryKey(o.getClass());
            out.add(copy(o, update, memo));
        }
        return out;
    }

    private static void requirePrimaryKey(Class<?> clazz) {
        if (RealmStore.pkField(clazz) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }

    /** Detached (unmanaged) deep copies. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        if (object == null || !object.isManaged() || !object.isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return (E) RealmStore.detach(object, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(copyFromRealm(o));
        return out;
    }

    // ---------------------------------------------------------------- JSON

    /** Creates an object per JSON object; a primary key that exists already throws. */
    public <E extends RealmObject> void createAllFromJson(Class<E> clazz, JSONArray json) {
        checkWrite();
        if (json == null) return;
        for (int i = 0; i < json.length(); i++) store.fromJson(clazz, objectAt(json, i), false, true);
    }

    public <E extends RealmObject> void createAllFromJson(Class<E> clazz, String json) {
        createAllFromJson(clazz, array(json));
    }

    /** Creates objects, or updates the fields present in the JSON of those whose primary key exists. */
    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        checkWrite();
        requirePrimaryKey(clazz);
        if (json == null) return;
        for (int i = 0; i < json.length(); i++) store.fromJson(clazz, objectAt(json, i), true, true);
    }

    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        createOrUpdateAllFromJson(clazz, array(json));
    }

    public <E extends RealmObject> E createObjectFromJson(Class<E> clazz, JSONObject json) {
        checkWrite();
        return json == null ? null : clazz.cast(store.fromJson(clazz, json, false, true));
    }

    public <E extends RealmObject> E createObjectFromJson(Class<E> clazz, String json) {
        return createObjectFromJson(clazz, object(json));
    }

    public <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        checkWrite();
        requirePrimaryKey(clazz);
        return json == null ? null : clazz.cast(store.fromJson(clazz, json, true, true));
    }

    public <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, String json) {
        return createOrUpdateObjectFromJson(clazz, object(json));
    }

    private static JSONObject objectAt(JSONArray json, int i) {
        JSONObject o = json.optJSONObject(i);
        if (o == null) throw new IllegalArgumentException("Could not map JSON: element " + i + " is not an object");
        return o;
    }

    private static JSONArray array(String json) {
        try {
            return json == null ? null : new JSONArray(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not create JSON array from string", e);
        }
    }

    private static JSONObject object(String json) {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not create JSON object from string", e);
        }
    }

    // ---------------------------------------------------------------- deleting

    /** Deletes every object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        checkWrite();
        store.delete(new ArrayList<>(store.typedTable(clazz)));
    }
}
