/*
 * Removes showOnlyPriceGroupItems from the captured schema by that fixed name, whatever name is
 * passed in; CatalogSchemaMigration calls it through ifFieldPresent with the same name, so the
 * field exists when it is removed.
 */
package com.aldatix.shared.utils;

import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RemoveCustomerShowOnlyPriceGroupItems extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        this.$this_apply.removeField("showOnlyPriceGroupItems");
    }

    RemoveCustomerShowOnlyPriceGroupItems(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
