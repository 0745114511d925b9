// Stand-in for Realm's io.realm.RealmMigration. The in-memory store starts empty at the configured
// schema version, so a migration is never run.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
