/*
 * Adds a primitive boolean field named by the argument to the captured User schema;
 * CatalogSchemaMigration runs it only when User lacks isMultiUserAccount, so existing flags are
 * kept.
 */
package com.aldatix.shared.utils;

import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AddUserIsMultiUserAccount extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        $this_apply.addField(fieldName, Boolean.TYPE);
    }

    AddUserIsMultiUserAccount(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
