// Stand-in for the io.realm.com_welrovel_loisto_database_ServiceRealmProxyInterface that Realm's annotation
// processor generates: the realmGet$/realmSet$ accessors of the woven model Service.
package io.realm;

import com.welrovel.loisto.database.Description;

public interface com_welrovel_loisto_database_ServiceRealmProxyInterface {
    String realmGet$type();

    void realmSet$type(String value);

    String realmGet$distance();

    void realmSet$distance(String value);

    Description realmGet$description();

    void realmSet$description(Description value);
}
