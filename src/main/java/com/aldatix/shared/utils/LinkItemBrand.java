/*
 * Adds a single-object link field named by the argument, pointing at the Brand class, to the
 * captured schema; unlike the list helpers it uses addRealmObjectField, so each row links to at
 * most one Brand.
 */
package com.aldatix.shared.utils;

import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LinkItemBrand extends Lambda implements Function1 {
    final RealmSchema $schema;
    final RealmObjectSchema $this_apply;

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        this.$this_apply.addRealmObjectField(fieldName, this.$schema.get("Brand"));
    }

    LinkItemBrand(RealmObjectSchema objectSchema, RealmSchema schema) {
        super(1);
        this.$this_apply = objectSchema;
        this.$schema = schema;
    }
}
