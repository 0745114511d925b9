/*
 * A Realm model that stores the app's user preferences: map and layer toggles, unit and language
 * choices as string codes, boat dimensions, a trip meter distance, the course vector length and
 * subscription state. The constructor fills in the defaults for any object created with new. Each
 * getter reads one field, and each setter writes one field and returns the same instance, so calls
 * can be chained before the object is saved. The constructor always assigns primary key 1, so
 * every instance built here shares the same key.
 */
package com.welrovel.loisto.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Settings extends RealmObject {
    /**
     * Default boat dimensions, applied only by the constructor; no setter checks incoming values
     * against them.
     */
    private static final int DEFAULT_BOAT_LENGTH = 50;
    private static final int DEFAULT_BOAT_BEAM = 20;
    private static final int DEFAULT_BOAT_HEIGHT = 20;
    private static final int DEFAULT_BOAT_DRAFT = 8;

    /**
     * Paired with averageSpeedUnits = SPEED_KNOTS in the constructor, so a new object starts at an
     * average speed of 4 knots.
     */
    private static final int DEFAULT_SHIP_SPEED = 4;
    /**
     * Course vector presets in meters, using 1852 m per nautical mile: 0.5 × 1852 = 926 and 10 ×
     * 1852 = 18520.
     */
    public static final long COURSE_VECTOR_LENGTH_0_5_NM = 926;
    public static final long COURSE_VECTOR_LENGTH_1_NM = 1852;
    public static final long COURSE_VECTOR_LENGTH_5_NM = 9260;
    public static final long COURSE_VECTOR_LENGTH_10_NM = 18520;

    /**
     * 1852 × 1000 = 1,852,000; the value fits easily in a long.
     */
    public static final long DEFAULT_COURSE_VECTOR_LENGTH = COURSE_VECTOR_LENGTH_1_NM * 1000;

    /**
     * Codes stored in the language field; the constructor picks LANGUAGE_ENGLISH.
     */
    public static final String LANGUAGE_FINNISH = "FI";
    public static final String LANGUAGE_ENGLISH = "EN";

    /**
     * Speed unit codes, used for both the speed field and averageSpeedUnits.
     */
    public static final String SPEED_KNOTS = "kn";
    public static final String SPEED_KM_PER_H = "km/h";

    /**
     * Tokens stored in longDistance and shortDistance; the constructor picks nautical miles and
     * feet.
     */
    public static final String LONG_DISTANCE_NM = "long_distance_nm";
    public static final String LONG_DISTANCE_KM = "long_distance_km";

    public static final String SHORT_DISTANCE_FEETS = "short_distance_feets";
    public static final String SHORT_DISTANCE_METERS = "short_distance_meters";

    /**
     * Realm keeps primary keys unique, so objects built by this constructor, all keyed 1, map to
     * the same stored record.
     */
    @PrimaryKey
    private int primaryKey = 1;

    /**
     * Realm persists each non-static instance field; any field the constructor leaves unset keeps
     * the Java default of false, 0 or null.
     */
    private boolean mapRotationEnabled;
    private boolean harboursEnabled;
    private boolean tripMeterVisible;
    private boolean isDebugMode;
    private boolean isNightMode;
    private boolean isSubscriptionActive;

    private boolean courseVectorVisible;
    /**
     * Holds any long passed to setCourseVectorLength, not only the presets above.
     */
    private long courseVectorLength;

    /**
     * The constructor does not set this, so a new object starts at 0.0.
     */
    private double tripMeterDistanceInMeters;

    /**
     * The constructor does not set this, so offline maps start disabled.
     */
    private boolean offlineMapsEnabled;

    /**
     * These hold the string codes above; the setters store any string, including null, without
     * checking it.
     */
    private String language;
    private String speed;
    private String longDistance;
    private String shortDistance;

    /**
     * Boat dimensions in whatever unit callers use; the constructor sets the DEFAULT_BOAT_*
     * values.
     */
    private int boatLength;
    private int boatBeam;
    private int boatHeight;
    private int boatDraft;

    private int averageSpeed;
    private String averageSpeedUnits;

    /**
     * The constructor sets none of the subscription fields, so the tokens start null, the expiry
     * starts at 0 and isSubscriptionActive starts false.
     */
    private String subscriptionAccessToken;
    private String subscriptionPurchaseToken;
    private long subscriptionExpiryTimestamp;

    private boolean aisEnabled;
    private boolean tracksEnabled;

    private boolean locationLayerEnabled;
    private boolean routeLayerEnabled;

    /**
     * Realm builds objects through a public no-argument constructor, so these assignments become
     * the defaults for every new Settings.
     */
    public Settings() {
        this.primaryKey = 1;
        this.mapRotationEnabled = false;
        this.harboursEnabled = true;
        this.tripMeterVisible = true;
        this.isDebugMode = false;
        this.isNightMode = false;
        this.courseVectorVisible = false;

        this.language = LANGUAGE_ENGLISH;
        this.speed = SPEED_KNOTS;
        this.longDistance = LONG_DISTANCE_NM;
        this.shortDistance = SHORT_DISTANCE_FEETS;

        this.courseVectorLength = DEFAULT_COURSE_VECTOR_LENGTH;

        this.boatLength = DEFAULT_BOAT_LENGTH;
        this.boatBeam = DEFAULT_BOAT_BEAM;
        this.boatHeight = DEFAULT_BOAT_HEIGHT;
        this.boatDraft = DEFAULT_BOAT_DRAFT;

        this.averageSpeed = DEFAULT_SHIP_SPEED;
        this.averageSpeedUnits = SPEED_KNOTS;

        this.aisEnabled = true;
        this.tracksEnabled = true;

        this.locationLayerEnabled = false;
        this.routeLayerEnabled = false;
    }

    public boolean isCourseVectorVisible() {
        return courseVectorVisible;
    }

    public long getCourseVectorLength() {
        return courseVectorLength;
    }

    /**
     * Returns 0 until setSubscriptionExpiryTimestamp is called, because the constructor leaves it
     * unset.
     */
    public long getSubscriptionExpiryTimestamp() {
        return subscriptionExpiryTimestamp;
    }

    public String getSubscriptionPurchaseToken() {
        return subscriptionPurchaseToken;
    }

    public String getSubscriptionAccessToken() {
        return subscriptionAccessToken;
    }

    /**
     * Reads the stored flag as last set; it does not compare against subscriptionExpiryTimestamp.
     */
    public boolean isSubscriptionActive() {
        return isSubscriptionActive;
    }

    public double getTripMeterDistanceInMeters() {
        return tripMeterDistanceInMeters;
    }

    public boolean isMapRotationEnabled() {
        return mapRotationEnabled;
    }

    public boolean isTripMeterVisible() {
        return tripMeterVisible;
    }

    public boolean isHarboursEnabled() {
        return harboursEnabled;
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public boolean isNightMode() {
        return isNightMode;
    }

    public String getLanguage() {
        return language;
    }

    public String getSpeed() {
        return speed;
    }

    public String getLongDistance() {
        return longDistance;
    }

    public String getShortDistance() {
        return shortDistance;
    }

    public int getBoatBeam() {
        return boatBeam;
    }

    public int getBoatHeight() {
        return boatHeight;
    }

    public int getBoatLength() {
        return boatLength;
    }

    public int getBoatDraft() {
        return boatDraft;
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public String getAverageSpeedUnits() {
        return averageSpeedUnits;
    }

    public boolean isOfflineMapsEnabled() {
        return offlineMapsEnabled;
    }

    public boolean isAisEnabled() {
        return aisEnabled;
    }

    public boolean isTracksEnabled() {
        return tracksEnabled;
    }

    public boolean isLocationLayerEnabled() {
        return locationLayerEnabled;
    }

    public boolean isRouteLayerEnabled() {
        return routeLayerEnabled;
    }

    /**
     * Returns this so changes chain, e.g.
     * settings.setNightMode(true).setLanguage(LANGUAGE_FINNISH); on a Realm-managed object, Realm
     * requires these writes to happen inside a write transaction.
     */
    public Settings setDebugMode(boolean isDebugMode) {
        this.isDebugMode = isDebugMode;
        return this;
    }

    public Settings setMapRotationEnabled(boolean mapRotationEnabled) {
        this.mapRotationEnabled = mapRotationEnabled;
        return this;
    }

    /**
     * Pairs with isTripMeterVisible, which reads the field this writes.
     */
    public Settings setTripMeterVisibility(boolean tripMeterVisible) {
        this.tripMeterVisible = tripMeterVisible;
        return this;
    }

    /**
     * Stores the code unchecked; LANGUAGE_FINNISH and LANGUAGE_ENGLISH are the only values this
     * class defines.
     */
    public Settings setLanguage(String language) {
        this.language = language;
        return this;
    }

    public Settings setSpeed(String speed) {
        this.speed = speed;
        return this;
    }

    public Settings setLongDistance(String longDistance) {
        this.longDistance = longDistance;
        return this;
    }

    public Settings setNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
        return this;
    }

    public Settings setShortDistance(String shortDistance) {
        this.shortDistance = shortDistance;
        return this;
    }

    /**
     * No range check here, so zero or negative dimensions are stored as given.
     */
    public Settings setBoatLength(int boatLength) {
        this.boatLength = boatLength;
        return this;
    }

    public Settings setBoatBeam(int boatBeam) {
        this.boatBeam = boatBeam;
        return this;
    }

    public Settings setBoatHeight(int boatHeight) {
        this.boatHeight = boatHeight;
        return this;
    }

    public Settings setBoatDraft(int boatDraft) {
        this.boatDraft = boatDraft;
        return this;
    }

    public Settings setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
        return this;
    }

    /**
     * Kept separate from speed, so the average speed can use a different unit from the speed
     * display.
     */
    public Settings setAverageSpeedUnits(String averageSpeedUnits) {
        this.averageSpeedUnits = averageSpeedUnits;
        return this;
    }

    public Settings setHarboursEnabled(boolean harboursEnabled) {
        this.harboursEnabled = harboursEnabled;
        return this;
    }

    /**
     * Overwrites the running total rather than adding to it, so callers pass the full accumulated
     * distance.
     */
    public Settings setTripMeterDistanceInMeters(double tripMeterDistanceInMeters) {
        this.tripMeterDistanceInMeters = tripMeterDistanceInMeters;
        return this;
    }

    public Settings setSubscriptionActive(boolean isSubscriptionActive) {
        this.isSubscriptionActive = isSubscriptionActive;
        return this;
    }

    public Settings setSubscriptionAccessToken(String subscriptionAccessToken) {
        this.subscriptionAccessToken = subscriptionAccessToken;
        return this;
    }

    public Settings setSubscriptionPurchaseToken(String subscriptionPurchaseToken) {
        this.subscriptionPurchaseToken = subscriptionPurchaseToken;
        return this;
    }

    /**
     * Stored as a raw long; the constructor leaves it at 0.
     */
    public Settings setSubscriptionExpiryTimestamp(long subscriptionExpiryTimestamp) {
        this.subscriptionExpiryTimestamp = subscriptionExpiryTimestamp;
        return this;
    }

    /**
     * Accepts any long, including values outside COURSE_VECTOR_LENGTH_* and the default of
     * 1,852,000.
     */
    public Settings setCourseVectorLength(long courseVectorLength) {
        this.courseVectorLength = courseVectorLength;
        return this;
    }

    /**
     * Pairs with isCourseVectorVisible; the vector starts hidden.
     */
    public Settings setCourseVectorVisibility(boolean courseVectorVisible) {
        this.courseVectorVisible = courseVectorVisible;
        return this;
    }

    public Settings setOfflineMapsEnabled(boolean offlineMapsEnabled) {
        this.offlineMapsEnabled = offlineMapsEnabled;
        return this;
    }

    public Settings setAisEnabled(boolean aisEnabled) {
        this.aisEnabled = aisEnabled;
        return this;
    }

    public Settings setTracksEnabled(boolean tracksEnabled) {
        this.tracksEnabled = tracksEnabled;
        return this;
    }

    /**
     * The location layer starts disabled; this flag is separate from locationLayerEnabled's
     * neighbor routeLayerEnabled.
     */
    public Settings setLocationLayerEnabled(boolean locationLayerEnabled) {
        this.locationLayerEnabled = locationLayerEnabled;
        return this;
    }

    /**
     * The route layer also starts disabled; like every setter here, this returns this for
     * chaining.
     */
    public Settings setRouteLayerEnabled(boolean routeLayerEnabled) {
        this.routeLayerEnabled = routeLayerEnabled;
        return this;
    }
}
