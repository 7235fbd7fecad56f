/*
 * Adds a primitive int field named by the argument to Item; the migration runs it before adding
 * the visibilityGroups list, which links to VisibilityGroup objects rather than holding an int.
 */
package com.aldatix.shared.utils;

import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AddItemVisibilityGroupField extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        $this_apply.addField(fieldName, Integer.TYPE);
    }

    AddItemVisibilityGroupField(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
