// Stand-in for the io.realm.com_welrovel_loisto_database_RealmLatLngRealmProxyInterface that Realm's annotation
// processor generates: the realmGet$/realmSet$ accessors of the woven model RealmLatLng.
package io.realm;

import com.welrovel.loisto.database.RealmDouble;

public interface com_welrovel_loisto_database_RealmLatLngRealmProxyInterface {
    RealmList<RealmDouble> realmGet$location();

    void realmSet$location(RealmList<RealmDouble> value);
}
