/*
 * Adds a primitive boolean field named by the argument to the captured schema, then sets it to
 * false on every existing row.
 */
package com.aldatix.shared.utils;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SetItemIsLikedDefault extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    private static final void setIsLikedFalse(String fieldName, DynamicRealmObject row) {
        row.setBoolean(fieldName, false);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        // transform runs setIsLikedFalse once for each object of the class, so a class with no
        // rows gets the field and nothing is written.
        this.$this_apply.addField(fieldName, Boolean.TYPE).transform(row -> setIsLikedFalse(fieldName, row));
    }

    SetItemIsLikedDefault(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
