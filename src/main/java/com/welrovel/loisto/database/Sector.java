/*
 * Sector is a Realm entity for an angular sector with a color. It stores raw start and closing
 * angles and returns each one rotated back by 90 degrees.
 */
package com.welrovel.loisto.database;

import io.realm.RealmObject;
import io.realm.com_welrovel_loisto_database_SectorRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Sector extends RealmObject implements com_welrovel_loisto_database_SectorRealmProxyInterface {
    private float closing_angle;
    private String color;
    private float start_angle;

    public Sector(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Parameters come in the order closing angle, color, start angle, which differs from the
     * getter names' usual start-then-close order.
     */
    public Sector(float closing_angle, String color, float start_angle){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$closing_angle(closing_angle);
        realmSet$color(color);
        realmSet$start_angle(start_angle);
    }

    // Angles are shifted back by 90 degrees, wrapping into 0..360
    public float getClosingAngle(){
        // For example, a stored 45 returns 315, 90 returns 0 and 200 returns 110.
        if (realmGet$closing_angle() < 90){
            return realmGet$closing_angle() + 270;
        }
        return realmGet$closing_angle() - 90;
    }
    public String getColor(){ return realmGet$color(); }
    /**
     * Same rotation as getClosingAngle: stored 0 returns 270 and 359 returns 269. A stored angle
     * in 0 up to 360 comes out in 0 up to 360, because only one add or subtract is applied.
     */
    public float getStartAngle(){
        if (realmGet$start_angle() < 90){
            return realmGet$start_angle() + 270;
        }
        return realmGet$start_angle() - 90;
    }

    @Override
    public float realmGet$closing_angle(){ return closing_angle; }

    @Override
    public String realmGet$color(){ return color; }

    @Override
    public float realmGet$start_angle(){ return start_angle; }

    @Override
    public void realmSet$closing_angle(float closing_angle){ this.closing_angle = closing_angle; }

    @Override
    public void realmSet$color(String color){ this.color = color; }

    @Override
    public void realmSet$start_angle(float start_angle){ this.start_angle = start_angle; }
}
