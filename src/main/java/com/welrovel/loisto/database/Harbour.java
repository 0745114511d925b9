/*
 * Realm-stored harbour record holding a name, coordinates, classification, berth and depth text, a
 * number, contact details, services and images. Coordinates are kept as a list of wrapped doubles
 * and turned into a Mapbox LatLng when read.
 */
package com.welrovel.loisto.database;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.RealmField;

import java.util.List;

public class Harbour extends RealmObject {

    public static final String FIELD_IMAGES = "images";
    private String name;

    private RealmList<RealmDouble> location;

    private int classification;

    private String guest_berths;

    private String depth;

    private int harbour_number;

    @RealmField("images")
    private RealmList<Image> images;

    private ContactInfo contact_information;

    private RealmList<Service> services;

    /**
     * Realm requires a no-argument constructor to create the objects it loads.
     */
    public Harbour() {
    }

    /**
     * Leaves classification, contact info, services and images unset. Location values are copied
     * one by one in the given order, so callers pass longitude first. A null location list throws
     * NullPointerException.
     */
    public Harbour(String guest_berths,
                   int harbour_number,
                   List<Double> location,
                   String harbour_name,
                   String depth) {
        this.name = harbour_name;
        this.location = new RealmList<>();
        this.guest_berths = guest_berths;
        this.harbour_number = harbour_number;
        this.depth = depth;
        for (Double item : location) {
            this.location.add(new RealmDouble(item));
        }
    }

    public String getName() {
        return name;
    }

    // Location is stored as [longitude, latitude]
    public LatLng getLocation() {
        // Index 1 becomes latitude and index 0 longitude, so a stored list of [24.9, 60.2] gives
        // LatLng(60.2, 24.9).
        LatLng latLng = null;
        // Any exception, such as a missing list or one with fewer than two entries, is swallowed,
        // so callers get null and must check for it.
        try {
            latLng = new LatLng(location.get(1).getValue(), location.get(0).getValue());
        } catch (Exception ignored) {
        }
        
        return latLng;
    }

    public ContactInfo getContactInfo() {
        return contact_information;
    }

    public RealmList<Service> getServices() {
        return services;
    }

    public int getHarbourNumber() {
        return harbour_number;
    }

    public String getGuestBerths() {
        return guest_berths;
    }

    public String getDepth() {
        return depth;
    }

    public RealmList<Image> getImages() {
        return images;
    }

    public void setImages(RealmList<Image> images) {
        this.images = images;
    }
}
