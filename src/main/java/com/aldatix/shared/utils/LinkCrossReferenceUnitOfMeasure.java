/*
 * Renames the field passed in to UnitOfMeasure on the captured schema; CatalogSchemaMigration
 * passes unitOfMeasure through ifFieldPresent, so the rename runs only while the lowercase field
 * still exists.
 */
package com.aldatix.shared.utils;

import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LinkCrossReferenceUnitOfMeasure extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String fieldName) {
        this.$this_apply.renameField(fieldName, "UnitOfMeasure");
    }

    LinkCrossReferenceUnitOfMeasure(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
