/*
 * Service is a Realm entity that holds a service's type, distance and nested Description. It
 * offers getters only, so values get in through Realm's realmSet$ accessors, and toString joins
 * all three into one line.
 */
package com.welrovel.loisto.database;

import io.realm.RealmObject;
import io.realm.com_welrovel_loisto_database_ServiceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * A service stored in Realm, with its type, distance and description.
 */
public class Service extends RealmObject implements com_welrovel_loisto_database_ServiceRealmProxyInterface {

    private String type;
    /**
     * Distance is kept as text; nothing here parses it as a number.
     */
    private String distance;
    private Description description;

    public Service(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Description getDescription(){ return realmGet$description(); }
    public String getDistance(){ return realmGet$distance(); }
    public String getType(){ return realmGet$type(); }

    @Override
    public String toString(){
        // String concatenation prints null fields as "null" and formats the description through
        // its own toString.
        return "{ type: " + realmGet$type() + ", distance: " + realmGet$distance() + ", description: " + realmGet$description() + " }";
    }

    @Override
    public Description realmGet$description(){ return description; }

    @Override
    public String realmGet$distance(){ return distance; }

    @Override
    public String realmGet$type(){ return type; }

    @Override
    public void realmSet$description(Description description){ this.description = description; }

    @Override
    public void realmSet$distance(String distance){ this.distance = distance; }

    @Override
    public void realmSet$type(String type){ this.type = type; }
}
