/*
 * Adds a list field named by the argument that links the captured object schema to Address,
 * fetched from the held RealmSchema when invoke runs; CatalogSchemaMigration creates Address
 * earlier in the same run when it is missing.
 */
package com.aldatix.shared.utils;

import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LinkCustomerShipToAddresses extends Lambda implements Function1 {
    final RealmSchema $schema;
    final RealmObjectSchema $this_apply;

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        this.$this_apply.addRealmListField(fieldName, this.$schema.get("Address"));
    }

    LinkCustomerShipToAddresses(RealmObjectSchema objectSchema, RealmSchema schema) {
        super(1);
        this.$this_apply = objectSchema;
        this.$schema = schema;
    }
}
