/*
 * Sends real HTTP requests from ApiManager to StubServer and checks both the answers and what ends
 * up stored. setUp wires ApiManager as the generated factories do and shares one
 * RealmDatabaseManager between the OkHttp client and the manager, so anything the manager saves
 * can be read back through dbManager. Retrofit and Realm hand their results to the main looper, so
 * every wait goes through waitFor, which idles that looper; await builds on it. The server is
 * started once and shared by the tests, and stopped after the class or by the one test that needs
 * it down.
 */
package com.welrovel.loisto.managers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import bolts.Task;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.welrovel.loisto.BuildConfig;
import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.dagger.ApiModule;
import com.welrovel.loisto.dagger.ApiModule_ProvideApiManagerFactory;
import com.welrovel.loisto.dagger.ApiModule_ProvideDaoFactory;
import com.welrovel.loisto.dagger.ApiModule_ProvideDatabaseManagerFactory;
import com.welrovel.loisto.dagger.ApiModule_ProvideFilesDownloadManagerFactory;
import com.welrovel.loisto.dagger.ApiModule_ProvideGsonFactory;
import com.welrovel.loisto.dagger.ApiModule_ProvideLayerRoomDatabaseFactory;
import com.welrovel.loisto.dagger.ApiModule_ProvideLoistoRetrofitFactory;
import com.welrovel.loisto.dagger.ApiModule_ProvideOfflineStylesManagerFactory;
import com.welrovel.loisto.dagger.ApiModule_ProvideOkHttpClientFactory;
import com.welrovel.loisto.dagger.AppModule;
import com.welrovel.loisto.dagger.AppModule_ProvideLocaleManagerFactory;
import com.welrovel.loisto.dagger.AppModule_ProvideWeatherManagerFactory;
import com.welrovel.loisto.database.Harbour;
import com.welrovel.loisto.database.LayersDatabase;
import com.welrovel.loisto.database.PoiLayer;
import com.welrovel.loisto.database.offline.Chart;
import com.welrovel.loisto.exceptions.ApiException;
import com.welrovel.loisto.networking.Forecast;
import com.welrovel.loisto.networking.Weather;
import com.welrovel.loisto.presentation.model.Vessel;
import com.welrovel.loisto.subscriptions.SubscriptionState;
import com.welrovel.loisto.subscriptions.SubscriptionValidationException;

import io.reactivex.Observable;
import io.realm.Realm;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;

import server.StubServer;

/**
 * The app's calls to its server through ApiManager, built by ApiModule's provide methods as
 * DaggerApiComponent calls them, against the stand-in server on BuildConfig.API_BASE_URL's port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fi-rFI")
public class ApiManagerTest {

    /**
     * Static so that the server outlives the single test instance JUnit makes for each test. Null
     * means not started yet or stopped.
     */
    private static StubServer server;
    private final LoistoApplication app = (LoistoApplication) RuntimeEnvironment.getApplication();
    private final ApiModule apiModule = new ApiModule();
    private final AppModule appModule = new AppModule();
    private RealmDatabaseManager dbManager;
    private ApiManager apiManager;

    @Before
    public void setUp() {
        // Starts the server at most once while it runs. If a test has stopped it and set it to
        // null, the next setUp starts it again. The port comes from API_BASE_URL, so the app's
        // Retrofit base URL reaches it.
        if (server == null) {
            server = StubServer.start(URI.create(BuildConfig.API_BASE_URL).getPort());
        }
        // This one dbManager goes to both the OkHttp client and ApiManager.
        dbManager = ApiModule_ProvideDatabaseManagerFactory.provideDatabaseManager(apiModule);
        Retrofit retrofit = ApiModule_ProvideLoistoRetrofitFactory.provideLoistoRetrofit(apiModule,
                ApiModule_ProvideGsonFactory.provideGson(apiModule),
                ApiModule_ProvideOkHttpClientFactory.provideOkHttpClient(apiModule, dbManager));
        apiManager = ApiModule_ProvideApiManagerFactory.provideApiManager(apiModule, retrofit, dbManager,
                AppModule_ProvideLocaleManagerFactory.provideLocaleManager(appModule, app));
    }

    /**
     * Also called directly by serverNotRunningEndsAsAFaultWithoutAStatus. The null check and reset
     * make a second call do nothing.
     */
    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Test
    public void harboursAreFetchedAndSavedToRealm() throws Exception {
        // await only waits until the task is done; getResult would be null if the task had failed.
        List<Harbour> harbours = await(apiManager.getHarbours()).getResult();

        assertEquals(12, harbours.size());
        Harbour helsinki = harbours.get(0);
        assertEquals("Helsinki, Katajanokka", helsinki.getName());
        assertEquals(60.1668, helsinki.getLocation().getLatitude(), 1e-6);
        assertTrue(helsinki.getImages().get(0).getUrl().startsWith(BuildConfig.API_BASE_URL));
        // The Realm write lands after the task completes, on the main looper, so the stored count
        // is polled rather than checked at once.
        waitFor(() -> dbManager.getHarbours() != null && dbManager.getHarbours().size() == 12);
        // A Realm instance must be closed on the thread that opened it, here the test thread.
        Realm realm = Realm.getDefaultInstance();
        assertEquals(12, realm.where(Harbour.class).findAll().size());
        realm.close();
    }

    @Test
    public void aisProximityAnswersOnlyVesselsWithinTheDistance() throws Exception {
        LatLng helsinki = new LatLng(60.17, 24.95);
        // The radius is 10000 m, the same limit each vessel's distance is checked against below.
        String geoJson = await(apiManager.getAISDataInProximity(60.17, 24.95, 10000)).getResult();

        List<Feature> features = FeatureCollection.fromJson(geoJson).features();
        assertFalse(features.isEmpty());
        assertTrue(features.size() < 15);
        for (Feature feature : features) {
            Vessel vessel = Vessel.Companion.of(feature);
            LatLng at = new LatLng(vessel.getCoordinates().getLatitude(), vessel.getCoordinates().getLongitude());
            // distanceTo gives metres, so each vessel must lie within the radius used in the
            // request.
            assertTrue(vessel.getName() + " is too far", helsinki.distanceTo(at) <= 10000);
        }
    }

    @Test
    public void sharedImageIsServedBackUnderTheAnsweredUri() throws Exception {
        // The path is relative, so it is resolved against the working directory of the test run.
        byte[] jpeg = Files.readAllBytes(Paths.get("stubs/server/data/files/images/harbour-1.jpg"));

        String uri = await(apiManager.shareImage("image/jpeg", jpeg, "")).getResult().getUri();

        // A plain OkHttpClient, not the app's, fetches the answered URI. try-with-resources closes
        // the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(uri).build()).execute()) {
            assertArrayEquals(jpeg, response.body().bytes());
        }
    }

    @Test
    public void refusedValidationEndsAsSubscriptionValidationException() throws Exception {
        // getError holds the exception the task failed with; it is null if the task succeeded.
        Exception error = await(apiManager.validateSubscription("com.welrovel.loisto", "purchase-token")).getError();

        assertTrue(error instanceof SubscriptionValidationException);
        // The refusal must carry HTTP status 403 as its code.
        assertEquals(403, ((ApiException) error).getCode());
        assertEquals(SubscriptionState.EXPIRED, ((SubscriptionValidationException) error).getSubscriptionState());
        // A refused validation must also leave the stored subscription inactive.
        assertFalse(dbManager.getSettings().isSubscriptionActive());
    }

    @Test
    public void serverNotRunningEndsAsAFaultWithoutAStatus() throws Exception {
        // Stops the shared server and sets it to null, so the next test's setUp starts it again.
        stopServer();

        Exception error = await(apiManager.validateSubscription("com.welrovel.loisto", "purchase-token")).getError();

        assertTrue(error instanceof ApiException);
        assertFalse(error instanceof SubscriptionValidationException);
        // Code 0 is how an ApiException with no HTTP response is expected to look.
        assertEquals(0, ((ApiException) error).getCode());
    }

    @Test
    public void forecastOf48HoursIsFormattedWithADateHeaderOnEachNewDay() throws Exception {
        // Built with the application under the fi-rFI locale, so the formatting follows Finnish
        // conventions.
        WeatherManager weatherManager = AppModule_ProvideWeatherManagerFactory.provideWeatherManager(appModule, app);

        // The second argument is the forecast length, and the row count checked below must equal
        // it.
        List<Forecast> forecast = await(apiManager.getForecast(new LatLng(60.17, 24.95), 48)).getResult().getForecast();
        List<Weather> rows = weatherManager.formatWeatherList(forecast);

        assertEquals(48, rows.size());
        // -1 is never a DAY_OF_YEAR, so the first row always expects a date header.
        int previousDay = -1;
        for (int i = 0; i < rows.size(); i++) {
            // Calendar.getInstance uses the default time zone, so day boundaries are judged in
            // local time.
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(forecast.get(i).getTimestamp());
            // A header must appear exactly when the day differs from the previous row's. For rows
            // at 23:00 and 00:00, only the second gets one.
            assertEquals("row " + i, previousDay != time.get(Calendar.DAY_OF_YEAR), rows.get(i).getDateHeader() != null);
            previousDay = time.get(Calendar.DAY_OF_YEAR);
            // Finnish decimal comma, one digit, for rates between 0 and 10
            assertTrue(rows.get(i).getPrecipitation(), rows.get(i).getPrecipitation().matches("0|\\d,\\d"));
            // 0 is never a valid resource id, so each row needs a weather icon.
            assertNotEquals(0, rows.get(i).getWeatherDrawable());
        }
    }

    @Test
    public void finnishLayersAreStoredAndAHiddenLayerStaysHiddenAfterTheNextFetch() throws Exception {
        // A Room database built as in the app, closed at the end of the test.
        LayersDatabase database = ApiModule_ProvideLayerRoomDatabaseFactory.provideLayerRoomDatabase(apiModule, app);
        // newInstance calls the constructor directly with the DAO, the API manager and the locale
        // manager.
        POILayerManager layerManager = POILayerManager_Factory.newInstance(
                ApiModule_ProvideDaoFactory.provideDao(apiModule, database), apiManager,
                AppModule_ProvideLocaleManagerFactory.provideLocaleManager(appModule, app));

        // collect returns once the first list has arrived, and the list keeps filling as the
        // observable emits more.
        List<List<PoiLayer>> emitted = collect(layerManager.getLayers());
        // Waits past any empty list until a non-empty one has been emitted.
        waitFor(() -> !last(emitted).isEmpty());
        assertEquals(3, last(emitted).size());
        PoiLayer ramp = last(emitted).get(0);
        // "fi" follows from the fi-rFI locale set by @Config.
        assertEquals("fi", ramp.getLanguage());
        assertTrue(ramp.getVisible());

        // The change is expected to reach the same subscription as a new emission, which the poll
        // on the last list sees.
        layerManager.setVisibility(ramp, false);
        waitFor(() -> !last(emitted).get(0).getVisible());

        List<List<PoiLayer>> refetched = collect(layerManager.getLayers());
        // Waiting for at least two emissions lets a later list, after the next fetch, follow the
        // first one.
        waitFor(() -> refetched.size() >= 2);
        // The hidden flag must survive the fetch for the first layer only, while the second stays
        // visible.
        assertFalse(last(refetched).get(0).getVisible());
        assertTrue(last(refetched).get(1).getVisible());
        database.close();
    }

    @Test
    public void offlineChartListBecomesRealmCharts() throws Exception {
        // Built with the same apiManager and dbManager, so charts it saves are read back through
        // dbManager.
        OfflineStylesManager offlineStylesManager = ApiModule_ProvideOfflineStylesManagerFactory.provideOfflineStylesManager(
                apiModule, apiManager, dbManager, ApiModule_ProvideFilesDownloadManagerFactory.provideFilesDownloadManager(apiModule, app));

        // The answer's size is checked at once. The Realm copy is polled because it is written
        // later on the main looper.
        assertEquals(2, await(offlineStylesManager.getOfflineMapsData()).getResult().size());
        waitFor(() -> dbManager.getCharts().size() == 2);

        Chart gulf = dbManager.getCharts().get(0);
        assertEquals("Suomenlahti", gulf.getTitle());
        assertTrue(gulf.isNautical());
        assertNull(gulf.getTopo());
        assertTrue(gulf.getNautical().isDownloadRequired());
        assertTrue(gulf.getNautical().getUrl().startsWith(BuildConfig.API_BASE_URL));
        Chart archipelago = dbManager.getCharts().get(1);
        assertEquals("Saaristomeri", archipelago.getTitle());
        assertFalse(archipelago.isNautical());
        assertTrue(archipelago.getTopo().isDownloadRequired());
    }

    /** The lists an observable emits, gathered once its first list is in. */
    private static <T> List<T> collect(Observable<T> observable) throws InterruptedException {
        // CopyOnWriteArrayList lets the subscriber add from another thread while the test reads.
        // Unlike waitFor, this loop does not idle the main looper. It fails as "timed out" after
        // 10 s, and the subscription is never disposed.
        List<T> emitted = new CopyOnWriteArrayList<>();
        observable.subscribe(emitted::add);
        long deadline = System.currentTimeMillis() + 10_000;
        while (emitted.isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
        return emitted;
    }

    private static <T> T last(List<T> list) {
        // Throws on an empty list, so callers wait until a list holds something first.
        return list.get(list.size() - 1);
    }

    private static <T> Task<T> await(Task<T> task) throws InterruptedException {
        // Returns the same task once it has completed, whether it succeeded or failed.
        waitFor(task::isCompleted);
        return task;
    }

    /** Runs the main looper, where Retrofit and Realm deliver their results, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 10-second limit, after which the wait fails as the assertion "timed out".
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // idle runs the tasks queued on the main looper now, and the sleep gives background
            // threads time to post more.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
