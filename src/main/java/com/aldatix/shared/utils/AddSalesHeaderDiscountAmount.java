/*
 * Adds a primitive double field named by the argument to SalesHeader; its body matches
 * AddSalesHeaderDiscount, and the two differ only in the name CatalogSchemaMigration passes in.
 */
package com.aldatix.shared.utils;

import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AddSalesHeaderDiscountAmount extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        $this_apply.addField(fieldName, Double.TYPE);
    }

    AddSalesHeaderDiscountAmount(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
