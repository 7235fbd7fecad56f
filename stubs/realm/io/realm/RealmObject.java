// Stand-in for Realm (in-memory, for running on the JVM).
package io.realm;

import java.util.Collections;

/**
 * Base class of the models. A managed object is the very instance held by a store; its fields are
 * plain Java fields, so writes to them are not checked against a transaction.
 */
public abstract class RealmObject {
    /** The store holding this object, or null while the object is unmanaged. */
    transient RealmStore realm$store;
    /** Set when the object was deleted from (or rolled out of) its store. */
    transient boolean realm$deleted;

    /** Unmanaged objects are always valid; managed ones until they are deleted. */
    public boolean isValid() { return realm$store == null || !realm$deleted; }
    public boolean isManaged() { return realm$store != null; }
    public boolean isLoaded() { return true; }
    public boolean load() { return true; }

    public void deleteFromRealm() {
        if (realm$store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (realm$deleted) throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        realm$store.checkInTransaction();
        realm$store.delete(Collections.singletonList(this));
    }
}
