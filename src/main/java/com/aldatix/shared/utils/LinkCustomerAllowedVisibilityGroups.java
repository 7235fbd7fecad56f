/*
 * Adds a list field named by the argument that links to the VisibilityGroup class, holding both
 * the object schema to change and the whole RealmSchema to find the target in. The lookup happens
 * when invoke runs, not at construction.
 */
package com.aldatix.shared.utils;

import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LinkCustomerAllowedVisibilityGroups extends Lambda implements Function1 {
    final RealmSchema $schema;
    final RealmObjectSchema $this_apply;

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        this.$this_apply.addRealmListField(fieldName, this.$schema.get("VisibilityGroup"));
    }

    LinkCustomerAllowedVisibilityGroups(RealmObjectSchema objectSchema, RealmSchema schema) {
        super(1);
        this.$this_apply = objectSchema;
        this.$schema = schema;
    }
}
