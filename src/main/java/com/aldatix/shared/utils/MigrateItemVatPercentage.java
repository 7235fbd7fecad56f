package com.aldatix.shared.utils;

import io.realm.DynamicRealmObject;
import io.realm.RealmFieldType;
import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MigrateItemVatPercentage extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    private static final void copyVatPercentage(String fieldName, DynamicRealmObject row) {
        row.setDouble("vatPercentage_tmp", row.getInt(fieldName));
    }

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    // Turns an integer field into a double one by way of a temporary field.
    public final void invoke(String fieldName) {
        // This runs only while the field is still INTEGER, so a converted field is skipped. The
        // order matters: add the temporary double, copy every row, remove the old field, then
        // rename.
        if (this.$this_apply.getFieldType(fieldName) == RealmFieldType.INTEGER) {
            this.$this_apply.addField("vatPercentage_tmp", Double.TYPE).transform(row -> copyVatPercentage(fieldName, row)).removeField(fieldName).renameField("vatPercentage_tmp", fieldName);
        }
    }

    MigrateItemVatPercentage(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
