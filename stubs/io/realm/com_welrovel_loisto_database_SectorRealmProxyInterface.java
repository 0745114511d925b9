// Stand-in for the io.realm.com_welrovel_loisto_database_SectorRealmProxyInterface that Realm's annotation
// processor generates: the realmGet$/realmSet$ accessors of the woven model Sector.
package io.realm;

public interface com_welrovel_loisto_database_SectorRealmProxyInterface {
    float realmGet$closing_angle();

    void realmSet$closing_angle(float value);

    String realmGet$color();

    void realmSet$color(String value);

    float realmGet$start_angle();

    void realmSet$start_angle(float value);
}
