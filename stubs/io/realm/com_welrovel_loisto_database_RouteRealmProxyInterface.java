// Stand-in for the io.realm.com_welrovel_loisto_database_RouteRealmProxyInterface that Realm's annotation
// processor generates: the realmGet$/realmSet$ accessors of the woven model Route.
package io.realm;

import com.welrovel.loisto.database.RealmLatLng;

public interface com_welrovel_loisto_database_RouteRealmProxyInterface {
    String realmGet$name();

    void realmSet$name(String value);

    long realmGet$distance();

    void realmSet$distance(long value);

    long realmGet$id();

    void realmSet$id(long value);

    RealmList<RealmLatLng> realmGet$locationPoints();

    void realmSet$locationPoints(RealmList<RealmLatLng> value);
}
