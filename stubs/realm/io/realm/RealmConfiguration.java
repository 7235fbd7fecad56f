// Stand-in for Realm (in-memory, for running on the JVM).
package io.realm;

import java.io.File;
import java.util.Objects;

/** Names an in-memory store (by its file name) and how to open it: schema version and migration. */
public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final String name;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final boolean deleteRealmIfMigrationNeeded;

    RealmConfiguration(Builder b) {
        name = b.name;
        schemaVersion = b.schemaVersion;
        migration = b.migration;
        deleteRealmIfMigrationNeeded = b.deleteRealmIfMigrationNeeded;
    }

    public String getRealmFileName() { return name; }
    /**
     * The path is only computed, relative to the working directory, and no file is made there.
     * Realm keeps its file in the app's files directory.
     */
    public String getPath() { return new File("realm", name).getAbsolutePath(); }
    public long getSchemaVersion() { return schemaVersion; }
    public RealmMigration getMigration() { return migration; }
    public boolean shouldDeleteRealmIfMigrationNeeded() { return deleteRealmIfMigrationNeeded; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RealmConfiguration)) return false;
        RealmConfiguration c = (RealmConfiguration) o;
        return name.equals(c.name) && schemaVersion == c.schemaVersion
                && Objects.equals(migration, c.migration) && deleteRealmIfMigrationNeeded == c.deleteRealmIfMigrationNeeded;
    }

    @Override
    public int hashCode() { return Objects.hash(name, schemaVersion, migration, deleteRealmIfMigrationNeeded); }

    @Override
    public String toString() { return "RealmConfiguration{name=" + name + ", schemaVersion=" + schemaVersion + "}"; }

    public static class Builder {
        private String name = DEFAULT_REALM_NAME;
        private long schemaVersion;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;

        /**
         * This stub can be built before Realm.init, unlike Realm, whose Builder throws
         * IllegalStateException until Realm.init has been called.
         */
        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            name = filename;
            return this;
        }

        public Builder schemaVersion(long version) {
            if (version < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + version);
            schemaVersion = version;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) throw new IllegalArgumentException("A non-null migration must be provided");
            this.migration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /** Accepted for compatibility; the in-memory store has no threading rules. */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        /** Accepted for compatibility; the in-memory store has no threading rules. */
        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
