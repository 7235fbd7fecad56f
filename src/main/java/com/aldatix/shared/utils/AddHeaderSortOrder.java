/*
 * Adds a primitive int field named by the argument to an existing PreOrderCampaignHeader schema; a
 * header class created earlier in the same migration already has sortOrder, so the guard skips it.
 */
package com.aldatix.shared.utils;

import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AddHeaderSortOrder extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        $this_apply.addField(fieldName, Integer.TYPE);
    }

    AddHeaderSortOrder(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
