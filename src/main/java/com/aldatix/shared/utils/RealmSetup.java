package com.aldatix.shared.utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** Each user has a database of their own; older ones are brought up to date by CatalogSchemaMigration. */
public final class RealmSetup {
    public static final long SCHEMA_VERSION = 24;

    private RealmSetup() {
    }

    public static void initRealm(String userId) {
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name(userId + ".realm")
                .schemaVersion(SCHEMA_VERSION)
                .migration(new CatalogSchemaMigration())
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .build());
    }
}
