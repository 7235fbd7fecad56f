/*
 * Adds a double field named by the argument, then clears its required flag in the same chain so
 * the field accepts null; addField returns the schema, which is what lets setRequired follow
 * directly.
 */
package com.aldatix.shared.utils;

import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AddCustomerMinimumOrderAmount extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        $this_apply.addField(fieldName, Double.TYPE).setRequired(fieldName, false);
    }

    AddCustomerMinimumOrderAmount(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
