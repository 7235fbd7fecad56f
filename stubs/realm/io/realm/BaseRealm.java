// Stand-in for Realm (in-memory, for running on the JVM).
package io.realm;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

/**
 * What Realm and DynamicRealm share: the store, write transactions and closing. Instances are
 * cached per thread and file name and reference counted, so every getInstance on a thread returns
 * the same open instance until it is closed as many times as it was got. The write transaction
 * belongs to the store, so all instances on one store see it.
 */
public abstract class BaseRealm implements Closeable {
    private static final ThreadLocal<Map<String, BaseRealm>> CACHE = ThreadLocal.withInitial(HashMap::new);

    final RealmConfiguration configuration;
    final RealmStore store;
    private final String cacheKey;
    private int refCount = 1;
    private boolean closed;

    BaseRealm(RealmConfiguration configuration, RealmStore store, String cacheKey) {
        this.configuration = configuration;
        this.store = store;
        this.cacheKey = cacheKey;
    }

    /** The open instance for this thread and key when its configuration is the same, counted once more. */
    @SuppressWarnings("unchecked")
    static <R extends BaseRealm> R cached(String key, RealmConfiguration configuration) {
        BaseRealm r = CACHE.get().get(key);
        if (r == null || r.closed || !r.configuration.equals(configuration)) return null;
        r.refCount++;
        return (R) r;
    }

    void remember() {
        CACHE.get().put(cacheKey, this);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    /** The schema version of the store. */
    public long getVersion() {
        return store.version;
    }

    public RealmSchema getSchema() {
        checkOpen();
        return store.schema;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInTransaction() {
        return !closed && store.txOwner != null;
    }

    public void beginTransaction() {
        checkOpen();
        store.begin(this);
    }

    public void commitTransaction() {
        checkOpen();
        if (store.txOwner == null) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        store.commit();
    }

    /** Undoes every write made since beginTransaction. */
    public void cancelTransaction() {
        checkOpen();
        if (store.txOwner == null) throw new IllegalStateException("Can't cancel a non-existing write transaction");
        store.cancel();
    }

    public void deleteAll() {
        checkWrite();
        store.deleteAll();
    }

    /** Closes when every getInstance has been matched by a close; an open transaction is then cancelled. */
    @Override
    public void close() {
        if (closed || --refCount > 0) return;
        closed = true;
        if (store.txOwner == this) store.cancel();
        CACHE.get().remove(cacheKey, this);
    }

    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    void checkWrite() {
        checkOpen();
        store.checkInTransaction();
    }
}
