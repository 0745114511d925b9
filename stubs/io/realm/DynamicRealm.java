// Stand-in for Realm's io.realm.DynamicRealm, the schema-level view a migration gets. Declared only
// for AppMigration to compile: the in-memory store never migrates, so nothing implements it.
package io.realm;

public abstract class DynamicRealm {
    public abstract RealmSchema getSchema();
}
