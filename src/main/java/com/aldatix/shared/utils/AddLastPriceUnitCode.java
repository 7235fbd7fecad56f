/*
 * Adds a String field to the captured schema under the fixed name unitCode, whatever name is
 * passed in; CatalogSchemaMigration checks and passes that same name, so the guard and the field
 * agree.
 */
package com.aldatix.shared.utils;

import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AddLastPriceUnitCode extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        $this_apply.addField("unitCode", String.class);
    }

    AddLastPriceUnitCode(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
