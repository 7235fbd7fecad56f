/*
 * Adds a String field, named by the argument, to the captured RealmObjectSchema;
 * CatalogSchemaMigration runs it through ifFieldAbsent on Campaign, so addField is never reached
 * for a field that already exists.
 */
package com.aldatix.shared.utils;

import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AddCampaignCode extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        $this_apply.addField(fieldName, String.class);
    }

    AddCampaignCode(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
