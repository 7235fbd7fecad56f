/*
 * Connects a managed list operator to ObjectId elements. Incoming values are checked by e and cast
 * to ObjectId before being passed to b, and h casts what b returns back to ObjectId.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

import org.bson.types.ObjectId;

/**
 * Handles {@link org.bson.types.ObjectId} values stored in a managed list.
 */
final class ObjectIdRealmList extends ManagedListOperator<ObjectId> {

    ObjectIdRealmList(BaseRealm realm, OsList osList, Class<ObjectId> clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public void c(Object object) {
        b.i((ObjectId) object);
    }

    @Override
    protected void e(Object value) {
        // A null value passes the check without error, so null elements are not rejected here.
        if (value == null) {
            return;
        }
        if (!(value instanceof ObjectId)) {
            // Any non-null value that is not an ObjectId is rejected, and the message names both
            // the expected and the actual class.
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    "org.bson.types.ObjectId", value.getClass().getName()));
        }
    }

    @Override
    public boolean g() {
        // Always false, whatever the list holds.
        return false;
    }

    @Override
    public void l(int index, Object value) {
        b.C(index, (ObjectId) value);
    }

    @Override
    protected void s(int index, Object value) {
        b.T(index, (ObjectId) value);
    }

    @Override
    public ObjectId h(int index) {
        return (ObjectId) b.t(index);
    }
}
