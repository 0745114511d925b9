package com.welrovel.loisto.managers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;

import bolts.Task;

import com.google.gson.Gson;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.welrovel.loisto.database.Harbour;
import com.welrovel.loisto.database.migrations.AppMigration;
import com.welrovel.loisto.exceptions.ApiException;
import com.welrovel.loisto.presentation.model.Vessel;
import com.welrovel.loisto.subscriptions.SubscriptionState;
import com.welrovel.loisto.subscriptions.SubscriptionValidationException;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import server.StubServer;

/**
 * The app's calls to its server through ApiManager, against the stand-in server on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiManagerTest {

    private StubServer server;
    private RealmDatabaseManager dbManager;
    private ApiManager apiManager;

    @Before
    public void setUp() {
        // As LoistoApplication sets Realm up
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(13).migration(new AppMigration()).build());
        server = StubServer.start(0);
        dbManager = new RealmDatabaseManager(EventBus.getDefault());
        // As ApiModule builds it: Gson, callbacks on the main thread
        Handler mainThread = new Handler(getMainLooper());
        Retrofit retrofit = new Retrofit.Builder().baseUrl(server.baseUrl()).client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new Gson())).callbackExecutor(mainThread::post).build();
        apiManager = new ApiManager(retrofit, dbManager, () -> new Locale("fi", "FI"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void harboursAreFetchedAndSavedToRealm() throws Exception {
        List<Harbour> harbours = await(apiManager.getHarbours()).getResult();

        assertEquals(12, harbours.size());
        Harbour helsinki = harbours.get(0);
        assertEquals("Helsinki, Katajanokka", helsinki.getName());
        assertEquals(60.1668, helsinki.getLocation().getLatitude(), 1e-6);
        assertTrue(helsinki.getImages().get(0).getUrl().startsWith(server.baseUrl()));
        waitFor(() -> dbManager.getHarbours() != null && dbManager.getHarbours().size() == 12);
        Realm realm = Realm.getDefaultInstance();
        assertEquals(12, realm.where(Harbour.class).findAll().size());
        realm.close();
    }

    @Test
    public void aisProximityAnswersOnlyVesselsWithinTheDistance() throws Exception {
        LatLng helsinki = new LatLng(60.17, 24.95);
        String geoJson = await(apiManager.getAISDataInProximity(60.17, 24.95, 10000)).getResult();

        List<Feature> features = FeatureCollection.fromJson(geoJson).features();
        assertFalse(features.isEmpty());
        assertTrue(features.size() < 15);
        for (Feature feature : features) {
            Vessel vessel = Vessel.Companion.of(feature);
            LatLng at = new LatLng(vessel.getCoordinates().getLatitude(), vessel.getCoordinates().getLongitude());
            assertTrue(vessel.getName() + " is too far", helsinki.distanceTo(at) <= 10000);
        }
    }

    @Test
    public void sharedImageIsServedBackUnderTheAnsweredUri() throws Exception {
        byte[] jpeg = Files.readAllBytes(Paths.get("stubs/server/data/files/images/harbour-1.jpg"));

        String uri = await(apiManager.shareImage("image/jpeg", jpeg, "")).getResult().getUri();

        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(uri).build()).execute()) {
            assertArrayEquals(jpeg, response.body().bytes());
        }
    }

    @Test
    public void refusedValidationEndsAsSubscriptionValidationException() throws Exception {
        Exception error = await(apiManager.validateSubscription("com.welrovel.loisto", "purchase-token")).getError();

        assertTrue(error instanceof SubscriptionValidationException);
        assertEquals(403, ((ApiException) error).getCode());
        assertEquals(SubscriptionState.EXPIRED, ((SubscriptionValidationException) error).getSubscriptionState());
        assertFalse(dbManager.getSettings().isSubscriptionActive());
    }

    @Test
    public void serverNotRunningEndsAsAFaultWithoutAStatus() throws Exception {
        server.stop();

        Exception error = await(apiManager.validateSubscription("com.welrovel.loisto", "purchase-token")).getError();

        assertTrue(error instanceof ApiException);
        assertFalse(error instanceof SubscriptionValidationException);
        assertEquals(0, ((ApiException) error).getCode());
    }

    private static <T> Task<T> await(Task<T> task) throws InterruptedException {
        waitFor(task::isCompleted);
        return task;
    }

    /** Runs the main looper, where Retrofit and Realm deliver their results, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
