/*
 * Holds a binary RealmAny value, taking its bytes from the native value's asBinary() and comparing
 * instances by byte content.
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

import java.util.Arrays;

/**
 * Holds a binary {@link io.realm.RealmAny} value.
 */
final class BinaryRealmAny extends PrimitiveRealmAnyOperator {

    BinaryRealmAny(NativeRealmAny nativeRealmAny) {
        super(nativeRealmAny.asBinary(), RealmAny.Type.BINARY, nativeRealmAny);
    }

    @Override
    protected NativeRealmAny a() {
        byte[] value = super.g(byte[].class);
        return new NativeRealmAny(value);
    }

    @Override
    public boolean equals(Object otherObj) {
        if (otherObj == null) return false;
        // The class must match exactly, so an instance of any other operator class is never equal,
        // even one holding equal bytes.
        if (!BinaryRealmAny.class.equals(otherObj.getClass())) return false;
        RealmAnyOperator otherOperator = (RealmAnyOperator) otherObj;

        final byte[] thisBytes = g(byte[].class);
        final byte[] otherBytes = otherOperator.g(byte[].class);

        // Arrays.equals compares content, so two separate arrays with the same bytes are equal, as
        // are two null arrays.
        return Arrays.equals(thisBytes, otherBytes);
    }
}
