package com.welrovel.loisto.managers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.room.Room;

import bolts.Task;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.dagger.ApiModule;
import com.welrovel.loisto.database.Harbour;
import com.welrovel.loisto.database.LayersDatabase;
import com.welrovel.loisto.database.PoiLayer;
import com.welrovel.loisto.database.offline.Chart;
import com.welrovel.loisto.exceptions.ApiException;
import com.welrovel.loisto.networking.Forecast;
import com.welrovel.loisto.networking.ForecastResponse;
import com.welrovel.loisto.networking.Weather;
import com.welrovel.loisto.presentation.model.Vessel;
import com.welrovel.loisto.subscriptions.SubscriptionState;
import com.welrovel.loisto.subscriptions.SubscriptionValidationException;

import io.realm.Realm;
import io.realm.RealmResults;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

import server.StubServer;

/**
 * The app's calls to its server, made through ApiManager against the stand-in server on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    private StubServer server;
    private LoistoApplication app;
    private RealmDatabaseManager dbManager;
    private ApiManager apiManager;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        app = (LoistoApplication) RuntimeEnvironment.getApplication();
        ApiModule module = new ApiModule();
        dbManager = module.provideDatabaseManager();
        Retrofit retrofit = module.provideLoistoRetrofit(module.provideGson(), module.provideOkHttpClient(dbManager))
                .newBuilder().baseUrl(server.baseUrl()).build();
        apiManager = module.provideApiManager(retrofit, dbManager, () -> new Locale("fi", "FI"));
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
        waitFor(() -> storedHarbours() == 12);
    }

    @Test
    public void forecastForAPointIsFormattedByWeatherManager() throws Exception {
        ForecastResponse response = await(apiManager.getForecast(new LatLng(60.17, 24.95), 48)).getResult();
        List<Forecast> forecast = response.getForecast();

        List<Weather> rows = new WeatherManager(app).formatWeatherList(forecast);

        assertEquals(48, rows.size());
        assertEquals(60.17, response.getMetadata().getLocation().getLatitude(), 1e-9);
        assertNotNull(rows.get(0).getDateHeader());
        assertEquals(String.valueOf(Math.round(forecast.get(5).getData().getTemperature().getValue())),
                rows.get(5).getTemperature());
        assertEquals(3600_000L, forecast.get(1).getTimestamp() - forecast.get(0).getTimestamp());
    }

    @Test
    public void aisProximityAnswersOnlyVesselsWithinTheDistance() throws Exception {
        LatLng helsinki = new LatLng(60.17, 24.95);
        String geoJson = await(apiManager.getAISDataInProximity(60.17, 24.95, 10000)).getResult();

        List<Feature> features = FeatureCollection.fromJson(geoJson).features();
        assertFalse(features.isEmpty());
        assertTrue(features.size() < 15);
        for (Feature feature : features) {
            Vessel vessel = Vessel.of(feature);
            LatLng at = new LatLng(vessel.getCoordinates().getLatitude(), vessel.getCoordinates().getLongitude());
            assertTrue(vessel.getName() + " is too far", helsinki.distanceTo(at) <= 10000);
        }
    }

    @Test
    public void finnishLayersAreStoredAndAVisibilityChangeIsKept() throws Exception {
        LayersDatabase database = Room.inMemoryDatabaseBuilder(app, LayersDatabase.class).build();
        POILayerManager manager = new POILayerManager(database.layersDao(), apiManager, () -> new Locale("fi", "FI"));
        List<List<PoiLayer>> emitted = Collections.synchronizedList(new ArrayList<>());
        manager.getLayers().subscribe(emitted::add);
        waitFor(() -> !emitted.isEmpty() && last(emitted).size() == 3);
        PoiLayer ramp = layer(last(emitted), "ramp");
        assertEquals("Veneenlaskupaikat", ramp.getLayerName());
        assertEquals(4, FeatureCollection.fromJson(ramp.getContent()).features().size());
        assertFalse(layer(last(emitted), "fuel").getIcon().isEmpty());

        manager.setVisibility(ramp, false);
        waitFor(() -> !layer(last(emitted), "ramp").getVisible());
        int before = emitted.size();
        manager.getLayers();
        waitFor(() -> emitted.size() > before);

        assertFalse(layer(last(emitted), "ramp").getVisible());
        assertTrue(layer(last(emitted), "septic").getVisible());
        database.close();
    }

    @Test
    public void offlineChartListBecomesRealmCharts() throws Exception {
        OfflineStylesManager manager = new OfflineStylesManager(apiManager, dbManager, new FilesDownloadManager(app));

        await(manager.getOfflineMapsData());

        waitFor(() -> dbManager.getCharts().size() == 2);
        RealmResults<Chart> charts = dbManager.getCharts();
        Chart gulf = charts.get(0);
        assertEquals("Suomenlahti", gulf.getTitle());
        assertTrue(gulf.isNautical());
        assertNull(gulf.getTopo());
        assertTrue(gulf.isDownloadRequired());
        assertTrue(gulf.getNautical().getUrl().startsWith(server.baseUrl()));
        assertFalse(charts.get(1).isNautical());
        assertEquals(3 * 2048L, charts.get(1).getSize());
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

    private static int storedHarbours() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(Harbour.class).findAll().size();
        } finally {
            realm.close();
        }
    }

    private static PoiLayer layer(List<PoiLayer> layers, String id) {
        for (PoiLayer layer : layers) {
            if (layer.getId().equals(id)) {
                return layer;
            }
        }
        throw new AssertionError("no layer " + id);
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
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
