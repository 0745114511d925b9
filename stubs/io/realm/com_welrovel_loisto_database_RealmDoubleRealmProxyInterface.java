// Stand-in for the io.realm.com_welrovel_loisto_database_RealmDoubleRealmProxyInterface that Realm's annotation
// processor generates: the realmGet$/realmSet$ accessors of the woven model RealmDouble.
package io.realm;

public interface com_welrovel_loisto_database_RealmDoubleRealmProxyInterface {
    double realmGet$val();

    void realmSet$val(double value);
}
