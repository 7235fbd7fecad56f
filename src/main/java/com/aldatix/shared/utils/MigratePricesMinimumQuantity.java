package com.aldatix.shared.utils;

import io.realm.DynamicRealmObject;
import io.realm.RealmFieldType;
import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MigratePricesMinimumQuantity extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    private static final void parseMinimumQuantity(String fieldName, DynamicRealmObject row) {
        String oldMinimumQuantity = row.getString(fieldName);
        // A stored text that parses as a double is kept; for example "2.5" becomes 2.5. A null or text
        // such as "abc" leaves the new field null.
        if (oldMinimumQuantity == null) {
            row.setNull("minimumQuantity_tmp");
            return;
        }
        try {
            row.setDouble("minimumQuantity_tmp", Double.parseDouble(oldMinimumQuantity));
        } catch (NumberFormatException e) {
            row.setNull("minimumQuantity_tmp");
        }
    }

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    // Turns a string field into a double one by way of a temporary field.
    public final void invoke(String fieldName) {
        // This converts only while the field is still STRING. Once it has been renamed to a double
        // field, a rerun leaves it unchanged.
        if (this.$this_apply.getFieldType(fieldName) == RealmFieldType.STRING) {
            this.$this_apply.addField("minimumQuantity_tmp", Double.TYPE).setRequired("minimumQuantity_tmp", false).transform(row -> parseMinimumQuantity(fieldName, row)).removeField(fieldName).renameField("minimumQuantity_tmp", fieldName);
        }
    }

    MigratePricesMinimumQuantity(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
