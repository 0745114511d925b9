/*
 * Stores and reads the app's Realm data: harbours, settings, routes, saved locations, offline
 * charts, tracks with their points, and services. Most writes go through executeTransactionAsync,
 * which opens the default Realm, schedules a background transaction and closes its handle. Results
 * come back as Bolts Tasks, RxJava Singles and Completables, detached copies, or live
 * RealmResults. Harbours and settings are cached in fields after the first read or a successful
 * save, and later getters return the cached objects without querying. A successful settings save
 * also posts a SettingsChangedEvent on the event bus.
 */
package com.welrovel.loisto.managers;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.welrovel.loisto.database.Harbour;
import com.welrovel.loisto.database.Location;
import com.welrovel.loisto.database.Point;
import com.welrovel.loisto.database.Route;
import com.welrovel.loisto.database.Service;
import com.welrovel.loisto.database.Settings;
import com.welrovel.loisto.database.Track;
import com.welrovel.loisto.database.offline.Chart;
import com.welrovel.loisto.util.RealmObservableHelpersKt;
import com.mapbox.mapboxsdk.geometry.LatLng;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmException;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("WeakerAccess")
public class RealmDatabaseManager {

    private final EventBus eventBus;

    /**
     * Detached copy of the stored harbours, filled by getHarbours or by a successful saveHarbours;
     * null means it is not loaded yet.
     */
    private List<Harbour> harbours;
    /**
     * Detached settings cache, shared by getSettings, saveSettings and updateTripMeter.
     */
    private Settings settings;
    /**
     * Live query started in the constructor; distinct on "type" keeps one Service per type value.
     */
    private RealmResults<Service> allServices;

    public RealmDatabaseManager(@Nonnull final EventBus eventBus) {
        this.eventBus = eventBus;
        // The query runs in the background and the results update as the data changes; getServices
        // hands out this same object rather than querying again.
        allServices = Realm.getDefaultInstance().where(Service.class).distinct("type").findAllAsync();
    }

    /**
     * Replaces every stored harbour with the given list in one background transaction. For a null
     * list nothing is written, but the success callback still sets the cache to null, so the next
     * getHarbours reloads from Realm.
     */
    public void saveHarbours(final List<Harbour> result) {
        final Realm instance = Realm.getDefaultInstance();
        instance.executeTransactionAsync(realm -> {
            if (result != null) {
                realm.delete(Harbour.class);
                realm.insert(result);
            }
        }, () -> {
            harbours = result;
            instance.close();
        }, error -> {
            instance.close();
            throw new RealmException("Async transaction failed", error);
        });
    }

    /**
     * The first call copies all harbours out of Realm so they stay readable after the close below.
     * Later calls return the cache without reading the database.
     */
    public List<Harbour> getHarbours() {
        Realm realm = Realm.getDefaultInstance();
        if (harbours == null) {
            harbours = realm.copyFromRealm(realm.where(Harbour.class).findAll());
        }
        realm.close();
        return harbours;
    }

    @SuppressWarnings("unused")
    public void clearDatabase() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * copyToRealmOrUpdate inserts the settings or overwrites the stored row with the same primary
     * key. With null settings nothing is written, yet the cache becomes null and the event carries
     * null.
     */
    public void saveSettings(final Settings settings) {
        final Realm instance = Realm.getDefaultInstance();
        instance.executeTransactionAsync(realm -> {
            if (settings != null) {
                realm.copyToRealmOrUpdate(settings);
            }
        }, () -> {
            RealmDatabaseManager.this.settings = settings;
            eventBus.post(new SettingsChangedEvent(settings));
            instance.close();
        }, error -> {
            instance.close();
            throw new RealmException("Async transaction failed", error);
        });
    }

    /**
     * Posted only from saveSettings' success callback, carrying the object that was saved.
     */
    public static class SettingsChangedEvent {
        private final Settings settings;

        public SettingsChangedEvent(final Settings settings) {
            this.settings = settings;
        }

        public Settings getSettings() {
            return settings;
        }
    }

    /**
     * Lazily loads the first stored Settings as a detached copy. If none is stored, a new Settings
     * is cached and returned without being saved.
     */
    public Settings getSettings() {
        if (settings == null) {
            final Realm realm = Realm.getDefaultInstance();
            final Settings realmSettings = realm.where(Settings.class).findFirst();
            settings = realmSettings != null ? realm.copyFromRealm(realmSettings) : new Settings();
            realm.close();
        }
        return settings;
    }

    /**
     * Inserts a route in a background transaction and resolves the task with its id from inside
     * the transaction body, before the commit has finished.
     */
    private Task<Long> createNewRoute(final String name, final long distance, final Iterable<LatLng> latLng) {
        final TaskCompletionSource<Long> source = new TaskCompletionSource<>();
        executeTransactionAsync(r -> {
            final Route route = new Route(name, distance, latLng);
            r.insert(route);
            source.setResult(route.getId());
        });
        return source.getTask();
    }

    /**
     * Updates the route with the given id when it exists and resolves with that same id. A null id
     * or an id with no stored route instead creates a new route in a separate transaction and
     * resolves with the new id.
     */
    public Task<Long> updateRouteOrCreateNew(final Long id, final String name,
                                             final long distance,
                                             final Iterable<LatLng> latLng) {
        final TaskCompletionSource<Long> completionSource = new TaskCompletionSource<>();
        executeTransactionAsync(realm -> {
            final Route route = id != null ? getRoute(realm, id) : null;
            if (route != null) {
                route.setName(name);
                route.setDistance(distance);
                route.setLocationPoints(latLng);
                realm.insertOrUpdate(route);
                completionSource.setResult(route.getId());
            } else {
                // The new route is inserted asynchronously; pass its id on once it is known
                createNewRoute(name, distance, latLng).continueWith(task -> {
                    completionSource.setResult(task.getResult());
                    return null;
                });
            }
        });
        return completionSource.getTask();
    }

    /**
     * Returns detached copies, so the list stays usable after the Realm is closed.
     */
    public List<Route> getRoutes() {
        final Realm realm = Realm.getDefaultInstance();
        final RealmResults<Route> realmResults = realm.where(Route.class).findAll();
        final List<Route> routes = realm.copyFromRealm(realmResults);
        realm.close();
        return routes;
    }

    /**
     * The route is looked up again by id inside the transaction, because the argument may be a
     * detached copy. An id that is no longer stored is ignored.
     */
    public void deleteRoute(final Route route) {
        if (route != null) {
            executeTransactionAsync(r -> {
                final Route storedRoute = getRoute(r, route.getId());

                if (storedRoute != null) {
                    storedRoute.deleteFromRealm();
                }
            });
        }
    }

    /**
     * Must be called with a Realm on the current thread; returns null when no route has that id.
     */
    private Route getRoute(final Realm realm, final long id) {
        return realm.where(Route.class)
                       .equalTo("id", id)
                       .findFirst();
    }

    /**
     * Returns live results that fill in once the background query finishes.
     */
    public RealmResults<Route> getRoutesAsync() {
        return Realm.getDefaultInstance().where(Route.class).findAllAsync();
    }

    private void saveLocation(final String name, final LatLng latLng) {
        executeTransactionAsync(r -> {
            final Location loc = new Location(name, latLng);
            r.insert(loc);
        });
    }

    /**
     * Resolves true when an existing location was renamed, and false when a new one was created. A
     * match needs a distance of exactly 0.0, so a point one metre away becomes a new location.
     */
    public Task<Boolean> updateLocation(final String name, final LatLng latLng) {
        final TaskCompletionSource<Boolean> completionSource = new TaskCompletionSource<>();
        executeTransactionAsync(r -> {
            Location loc = null;
            // Look for an already saved location at exactly the same position
            final RealmResults<Location> alreadySavedLoc = r.where(Location.class).findAll();
            for (final Location l : alreadySavedLoc) {
                if ((l.getPosition().getLocation().distanceTo(latLng) == 0.0)) {
                    loc = l;
                    break;
                }
            }

            if (loc == null) {
                // The insert runs in its own later transaction, so the task resolves false before
                // the new location is committed.
                saveLocation(name, latLng);
                completionSource.setResult(false);
            } else {
                loc.setName(name);
                r.copyToRealmOrUpdate(loc);
                completionSource.setResult(true);
            }
        });
        return completionSource.getTask();
    }

    /**
     * Returns detached copies of all saved locations.
     */
    public List<Location> getLocation() {
        final Realm realm = Realm.getDefaultInstance();
        final RealmResults<Location> realmResults = realm.where(Location.class).findAll();
        final List<Location> locations = realm.copyFromRealm(realmResults);
        realm.close();
        return locations;
    }

    @SuppressWarnings("unused")
    public void deleteLocation(final Location location) {
        if (location != null) {
            executeTransactionAsync(r -> {
                final Location loc = r.where(Location.class)
                                             .equalTo("creationTimeStamp",
                                                             location.getCreationTimeStamp())
                                             .findFirst();
                if (loc != null) {
                    loc.deleteFromRealm();
                }
            });
        }
    }

    public RealmResults<Location> getLocationsAsync() {
        return Realm.getDefaultInstance().where(Location.class).findAllAsync();
    }

    /**
     * Runs synchronously and returns live results sorted ascending by "order".
     */
    public RealmResults<Chart> getCharts() {
        return Realm.getDefaultInstance()
                       .where(Chart.class)
                       .sort("order")
                       .findAll();
    }

    @SuppressWarnings("unused")
    public RealmResults<Chart> getChartsAsync() {
        return Realm.getDefaultInstance()
                       .where(Chart.class)
                       .sort("order")
                       .findAllAsync();
    }

    /**
     * The setter's return value is passed to saveSettings, so it mutates the cached settings
     * object and then persists it.
     */
    public void updateTripMeter(final double tripMeterValue) {
        saveSettings(getSettings().setTripMeterDistanceInMeters(tripMeterValue));
    }

    /**
     * findFirstAsync returns an object at once whose data arrives later, so callers must check
     * that it is loaded before reading fields.
     */
    public Track getTrack(final String uuid) {
        return Realm.getDefaultInstance().where(Track.class).equalTo("uuid", uuid).findFirstAsync();
    }

    public RealmResults<Track> getTracks() {
        return Realm.getDefaultInstance().where(Track.class).findAllAsync();
    }

    /**
     * Only tracks flagged as saved; clearUnsavedTracks deletes the rest.
     */
    public RealmResults<Track> getSavedTracks() {
        return Realm.getDefaultInstance().where(Track.class).equalTo("saved", true).findAllAsync();
    }

    /**
     * The UUID is generated before the transaction and used as the new track's key. Each location
     * becomes a Point appended in order, and the Single emits a detached copy. A null list yields
     * a track with no points.
     */
    public Single<Track> createTrack(final List<android.location.Location> locations) {
        final String uuid = Track.Companion.createUUID();
        return RealmObservableHelpersKt.singleTransactionAsync(Realm.getDefaultInstance(),
                realm -> {
                    final Track track = realm.createObject(Track.class, uuid);
                    if (locations != null) {
                        for (final android.location.Location location : locations) {
                            track.getPoints().add(getPoint(realm, location));
                        }
                    }
                    return realm.copyFromRealm(track);
                });
    }

    public Single<Track> addPointToTrack(final String trackUuid,
                                         final android.location.Location location) {
        return RealmObservableHelpersKt.singleTransactionAsync(Realm.getDefaultInstance(),
                realm -> {
                    final Track track = realm.where(Track.class).equalTo("uuid", trackUuid).findFirst();
                    if (track == null) {
                        // Thrown inside the transaction when the uuid matches no track, so no
                        // point is added.
                        throw new IllegalStateException("No track with uuid=" + trackUuid + " found in realm");
                    } else {
                        track.getPoints().add(getPoint(realm, location));
                        return realm.copyFromRealm(track);
                    }
                });
    }

    /**
     * Creates a managed Point, so it must run inside a write transaction on the given realm. The
     * location's bearing is stored as the course.
     */
    private Point getPoint(Realm realm, android.location.Location location) {
        final Point point = realm.createObject(Point.class);
        point.setCourse(location.getBearing());
        point.setSpeed(location.getSpeed());
        point.setLongitude(location.getLongitude());
        point.setLatitude(location.getLatitude());
        point.setTimestamp(location.getTime());
        return point;
    }

    /**
     * Deletes every track whose saved flag is false; Unit is returned to satisfy the Kotlin
     * helper's lambda type.
     */
    public Completable clearUnsavedTracks() {
        return RealmObservableHelpersKt.completableTransactionAsync(Realm.getDefaultInstance(), realm -> {
            realm.where(Track.class).equalTo("saved", false).findAll().deleteAllFromRealm();
            return kotlin.Unit.INSTANCE;
        });
    }

    public RealmResults<Service> getServices() {
        return allServices;
    }

    /**
     * Closes its handle right after scheduling and takes no callbacks, so callers cannot learn
     * when or whether the transaction finished.
     */
    public void executeTransactionAsync(Realm.Transaction transaction) {
        final Realm instance = Realm.getDefaultInstance();
        instance.executeTransactionAsync(transaction);
        instance.close();
    }

    /**
     * Adapts a Java Realm.Transaction to the Kotlin helper, which expects a lambda returning Unit.
     */
    public Completable executeTransactionCompletable(Realm.Transaction transaction) {
        return RealmObservableHelpersKt.completableTransactionAsync(Realm.getDefaultInstance(),
                realm -> {
                    transaction.execute(realm);
                    return kotlin.Unit.INSTANCE;
                });
    }

    public void deleteTrack(final String uuid) {
        executeTransactionAsync(realm -> {
                    Track track = realm.where(Track.class).equalTo("uuid", uuid).findFirst();
                    if (track != null) {
                        track.deleteFromRealm();
                    }
                });
    }

    /**
     * Inserts the track or overwrites the stored track with the same primary key.
     */
    public void saveTrack(final com.welrovel.loisto.database.Track track) {
        executeTransactionAsync(realm -> realm.copyToRealmOrUpdate(track));
    }

    /**
     * An unknown uuid is ignored and nothing is written.
     */
    public void setTrackVisibility(final String uuid, final Boolean visible) {
        executeTransactionAsync(realm -> {
            final Track track = realm.where(Track.class)
                                                                                .equalTo("uuid", uuid)
                                                                                .findFirst();
            if (track != null) {
                track.setVisible(visible);
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread in one transaction. Either all three collections
     * are committed, or, if any insert throws, the finally block cancels and none is stored.
     */
    public void insertBookmarks(Collection<Location> locations,
                                Collection<Route> routes,
                                Collection<com.welrovel.loisto.database.Track> tracks) {
        final Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.insert(locations);
            realm.insert(routes);
            realm.insert(tracks);
            realm.commitTransaction();
        } finally {
            // After a successful commit no transaction is open, so the cancel runs only when an
            // insert or the commit failed.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }
}
