/*
 * Adds a String field named by the argument to the captured SalesLine schema;
 * CatalogSchemaMigration runs it just before the int preOrderCampaignLineNo field is added the
 * same way.
 */
package com.aldatix.shared.utils;

import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AddSalesLinePreOrderCampaignNo extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        $this_apply.addField(fieldName, String.class);
    }

    AddSalesLinePreOrderCampaignNo(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
