/*
 * Converts an Item String field into a primitive boolean; CatalogSchemaMigration runs it for
 * isCampaign only when that field is present.
 */
package com.aldatix.shared.utils;

import io.realm.DynamicRealmObject;
import io.realm.RealmFieldType;
import io.realm.RealmObjectSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MigrateItemIsCampaign extends Lambda implements Function1 {
    final RealmObjectSchema $this_apply;

    private static final void setIsCampaignFromString(String fieldName, DynamicRealmObject row) {
        // Boolean.parseBoolean yields true only for the text true in any letter case, so "TRUE"
        // becomes true while "yes", "1" or null become false.
        row.setBoolean("isCampaign_tmp", Boolean.parseBoolean(row.getString(fieldName)));
    }

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    // Turns a string field into a boolean one by way of a temporary field.
    public final void invoke(String fieldName) {
        // A field that is no longer a String is left as it is, so a second run changes nothing.
        if (this.$this_apply.getFieldType(fieldName) == RealmFieldType.STRING) {
            this.$this_apply.addField("isCampaign_tmp", Boolean.TYPE).transform(row -> setIsCampaignFromString(fieldName, row)).removeField(fieldName).renameField("isCampaign_tmp", fieldName);
        }
    }

    MigrateItemIsCampaign(RealmObjectSchema objectSchema) {
        super(1);
        this.$this_apply = objectSchema;
    }
}
