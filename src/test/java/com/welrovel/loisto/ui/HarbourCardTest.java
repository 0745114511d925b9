/*
 * Drives the app under Robolectric from a paid start to a harbour's card and checks what that card
 * shows. One PaidStart is built for the whole class. It binds an HTTP front on the port of
 * BuildConfig.API_BASE_URL, answers subscription validation itself and forwards every other
 * request to a StubServer on a free port. Each test calls PaidStart.launch and then
 * openHarbourCard, which searches for the harbour by name, waits for the map camera to reach it
 * and taps it there. texts flattens the visible strings of a view tree so that label and value
 * pairs can be read by position, and purchases are cleared after each test.
 */
package com.welrovel.loisto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestPurchases;
import com.google.android.material.tabs.TabLayout;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.ortiz.touchview.TouchImageView;
import com.sun.net.httpserver.HttpServer;
import com.welrovel.loisto.BuildConfig;
import com.welrovel.loisto.R;
import com.welrovel.loisto.TestLauncher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/**
 * The harbour card from a paid start: a harbour found through the search tab and tapped on the map
 * shows its Info and Weather tabs; its image opens the image overlay, whose close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class HarbourCardTest {

    /**
     * Shared by every test in the class. It is started once before them and stopped once after
     * them, so the front's fixed port is bound only once per class run.
     */
    private static PaidStart server;

    @BeforeClass
    public static void startServer() {
        server = PaidStart.serve();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void clearPurchases() {
        // Runs after each test so that the yearly subscription added by PaidStart.launch does not
        // carry over into the next test.
        TestPurchases.clear();
    }

    @Test
    public void harbourTappedOnTheMapShowsItsInfoAndWeatherTabs() {
        ActivityController<MainActivity> controller = PaidStart.launch();
        MainActivity activity = controller.get();
        View card = openHarbourCard(activity, "Porvoo", new LatLng(60.392, 25.6625));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_main_harbour_container).getVisibility());
        TabLayout tabs = card.findViewById(R.id.fragment_harbours_card_tab_layout);
        assertEquals("Info", tabs.getTabAt(0).getText().toString());
        assertEquals("Weather", tabs.getTabAt(1).getText().toString());
        RecyclerView info = card.findViewById(R.id.recycler_view);
        // The info rows are filled in after the card opens, and the label lookups below rely on
        // "Guest berths" already being shown.
        TestLauncher.idleUntil(() -> texts(info).contains("Guest berths"));
        List<String> shown = texts(info);
        // texts returns strings in depth-first layout order, so a value is read as the string
        // right after its label: the string after "Guest berths" is expected to be "90".
        assertEquals("90", shown.get(shown.indexOf("Guest berths") + 1));
        assertEquals("2.2 m", shown.get(shown.indexOf("Depth") + 1));

        tabs.getTabAt(1).select();
        // The weather list view may not exist until the Weather tab's content is created, so the
        // condition checks for null before it asks isShown.
        TestLauncher.idleUntil(() -> card.findViewById(R.id.location_weather_list_view) != null
                && card.findViewById(R.id.location_weather_list_view).isShown());
        ListView weather = card.findViewById(R.id.location_weather_list_view);
        assertEquals(48, weather.getCount());
        // A GONE error text alongside the 48 rows means the forecast request was answered.
        assertEquals(View.GONE, card.findViewById(R.id.location_weather_forecast_error_text).getVisibility());
        // Takes the activity through the rest of its lifecycle so nothing from this launch stays
        // attached into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void harbourImageOpensTheImageOverlayAndItsCloseButtonClosesIt() {
        ActivityController<MainActivity> controller = PaidStart.launch();
        MainActivity activity = controller.get();
        View card = openHarbourCard(activity, "Helsinki, Katajanokka", new LatLng(60.1668, 24.9585));
        RecyclerView info = card.findViewById(R.id.recycler_view);
        // At least one row is needed before scrolling to the last one, because getItemCount() - 1
        // on an empty adapter would be -1.
        TestLauncher.idleUntil(() -> info.getAdapter() != null && info.getAdapter().getItemCount() > 0);
        // The image row sits at the end of the list, and RecyclerView only creates views for
        // positions on screen, so the row is scrolled into view first.
        info.scrollToPosition(info.getAdapter().getItemCount() - 1);
        TestLauncher.idleUntil(() -> info.findViewById(R.id.row_harbour_image) != null);
        // The clickable row is two parents above the image view, and its texts include the caption
        // checked next.
        View imageRow = (View) info.findViewById(R.id.row_harbour_image).getParent().getParent();
        assertTrue(texts((ViewGroup) imageRow).contains("Harbour office"));
        imageRow.performClick();

        FragmentManager fragments = activity.getSupportFragmentManager();
        // The overlay fragment is in place only after the click has been handled, so the lookup
        // waits for it.
        TestLauncher.idleUntil(() -> fragments.findFragmentById(R.id.overlay_container) instanceof ImageFragment);
        View overlay = fragments.findFragmentById(R.id.overlay_container).requireView();
        TouchImageView image = overlay.findViewById(R.id.iv_image);
        // Waits for the image to load so that the close below acts on a finished overlay.
        TestLauncher.idleUntil(() -> image.getDrawable() != null);

        // The close button (the layout's third view, bound to the handler)
        ((ViewGroup) overlay).getChildAt(2).performClick();
        ViewGroup overlayContainer = activity.findViewById(R.id.overlay_container);
        // An empty container shows that the close ran; the fragment still found by id is then
        // expected to be no longer added.
        TestLauncher.idleUntil(() -> overlayContainer.getChildCount() == 0);
        assertFalse(fragments.findFragmentById(R.id.overlay_container).isAdded());
        controller.pause().stop().destroy();
    }

    /** Finds the harbour through the search tab (the map moves to it), then taps it on the map. */
    private static View openHarbourCard(MainActivity activity, String name, LatLng location) {
        MapView mapView = activity.findViewById(R.id.custom_map_view);
        // A one-element array lets the callback store the map, because locals captured by a lambda
        // must be effectively final.
        MapboxMap[] map = new MapboxMap[1];
        mapView.getMapAsync(m -> map[0] = m);
        // The harbours have come from the server and are drawn.
        TestLauncher.idleUntil(() -> map[0] != null && map[0].getStyle() != null
                && map[0].getStyle().getLayer("harbour-layer") != null);

        activity.findViewById(R.id.tab_search).performClick();
        TestLauncher.idleUntil(() -> activity.findViewById(R.id.fragment_search_location_search_view) != null);
        SearchView search = activity.findViewById(R.id.fragment_search_location_search_view);
        // Sets the query text without submitting it; the search results list is then expected to
        // show the harbour as its first row.
        search.setQuery(name, false);
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        TestLauncher.idleUntil(() -> rows.getChildCount() > 0 && texts((ViewGroup) rows.getChildAt(0)).contains(name));
        rows.getChildAt(0).performClick();

        // The tap waits until the map is shown again at zoom 12 or more with the camera target
        // within 1 m of the harbour (LatLng.distanceTo gives metres), so the projected screen
        // point lands on the drawn harbour.
        TestLauncher.idleUntil(() -> mapView.isShown() && map[0] != null && map[0].getCameraPosition().zoom >= 12
                && map[0].getCameraPosition().target.distanceTo(location) < 1);
        tap(mapView, map[0].getProjection().toScreenLocation(location));
        View card = activity.findViewById(R.id.activity_main_harbour_container);
        // The card container exists before it is filled. Waiting on the name text proves the card
        // now shows this harbour rather than an earlier one.
        TestLauncher.idleUntil(() -> card.findViewById(R.id.view_harbour_name_text) != null
                && name.equals(((TextView) card.findViewById(R.id.view_harbour_name_text)).getText().toString()));
        return card;
    }

    /**
     * Collects the text of every shown TextView under group in depth-first order, recursing into
     * nested ViewGroups. Hidden TextViews are skipped, and an empty group gives an empty list.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.isShown())
                out.add(((TextView) child).getText().toString());
            else if (child instanceof ViewGroup)
                out.addAll(texts((ViewGroup) child));
        }
        return out;
    }

    private static void tap(View view, PointF at) {
        long now = SystemClock.uptimeMillis();
        // The down and up events share one down time and one point and are 50 ms apart, so the
        // view receives a short tap rather than a long press or a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    /**
     * Test code only: the stand-in server (on a free port) behind a front on BuildConfig.API_BASE_URL's
     * port that answers subscription validation of the purchased token as active and hands every other
     * request on.
     */
    static final class PaidStart {
        static final String TOKEN = "paid-token";
        private final StubServer stub;
        private final HttpServer front;
        /**
         * Static, so the counts are shared across instances and can be read from the static
         * launch. validations only grows, while validating counts answers still in progress on the
         * server's thread.
         */
        private static final AtomicInteger validations = new AtomicInteger();
        private static final AtomicInteger validating = new AtomicInteger();
        /**
         * Written on the HttpServer's thread and read on the test thread; volatile makes the
         * latest write visible there.
         */
        private volatile byte[] lastUpload;

        private PaidStart() throws IOException {
            stub = StubServer.start(0);
            // The expiry is one year after construction: 365 × 24 × 3600 × 1000 = 31,536,000,000
            // ms is added to the current time. The 365L keeps the product in long arithmetic,
            // since it exceeds the int range.
            byte[] active = ("{\"access-token\":\"token\",\"expiry-time-millis\":"
                    + (System.currentTimeMillis() + 365L * 24 * 3600 * 1000)
                    + ",\"auto-renewing\":true,\"payment-state\":1}").getBytes(StandardCharsets.UTF_8);
            front = bindFront();
            // One handler at "/" serves every path. The request body is read in full first because
            // both branches may need it.
            front.createContext("/", ex -> {
                byte[] body = ex.getRequestBody().readAllBytes();
                if (ex.getRequestURI().getPath().equals("/v1/share/upload"))
                    lastUpload = body;
                if (ex.getRequestURI().getPath().equals("/v1/subscription/validate/android/")) {
                    validations.incrementAndGet();
                    validating.incrementAndGet();
                    // Only the purchased token is valid; any other (or none) is refused.
                    if (new String(body, StandardCharsets.UTF_8).contains("\"receipt-token\":\"" + TOKEN + "\"")) {
                        ex.getResponseHeaders().set("Content-Type", "application/json");
                        ex.sendResponseHeaders(200, active.length);
                        ex.getResponseBody().write(active);
                    } else {
                        // A response length of -1 tells HttpServer that there is no body.
                        ex.sendResponseHeaders(403, -1);
                    }
                    ex.close();
                    validating.decrementAndGet();
                } else {
                    // The trailing slash is dropped from the stub's base because the request URI's
                    // path already starts with "/". Without this, a base ending in "/" joined with
                    // "/v1/x?q=1" would carry a double slash.
                    HttpURLConnection c = (HttpURLConnection) new URL(stub.baseUrl().replaceAll("/$", "")
                            + ex.getRequestURI()).openConnection();
                    c.setRequestMethod(ex.getRequestMethod());
                    for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                        // Host and Content-Length are left for HttpURLConnection to set for the
                        // new connection. Repeated header values are joined with commas into one
                        // property.
                        if (!h.getKey().equalsIgnoreCase("Host") && !h.getKey().equalsIgnoreCase("Content-Length"))
                            c.setRequestProperty(h.getKey(), String.join(",", h.getValue()));
                    }
                    // Output is enabled only when there is a body to send, because calling
                    // getOutputStream on a GET connection makes HttpURLConnection send it as a
                    // POST.
                    if (body.length > 0) {
                        c.setDoOutput(true);
                        try (OutputStream out = c.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    int status = c.getResponseCode();
                    // getInputStream throws for statuses of 400 and up, so those are read from the
                    // error stream instead. That stream may be null when there is no body, and
                    // null becomes an empty answer.
                    InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                    byte[] answer = in == null ? new byte[0] : in.readAllBytes();
                    if (c.getContentType() != null)
                        ex.getResponseHeaders().set("Content-Type", c.getContentType());
                    // An empty answer is sent with length -1 (no body) rather than 0, which
                    // HttpServer would treat as a chunked body of unknown length.
                    ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
                    if (answer.length > 0)
                        ex.getResponseBody().write(answer);
                }
                ex.close();
            });
            front.start();
        }

        /** The port may be held a while by another test run on this machine: wait for it, up to 2 minutes. */
        private static HttpServer bindFront() throws IOException {
            // Only the port is taken from BuildConfig.API_BASE_URL; the front always binds on
            // localhost.
            InetSocketAddress address = new InetSocketAddress("localhost", URI.create(BuildConfig.API_BASE_URL).getPort());
            for (int attempt = 0; ; attempt++) {
                try {
                    return HttpServer.create(address, 0);
                } catch (java.net.BindException e) {
                    // The loop makes up to 241 attempts with 500 ms sleeps between them, so after
                    // 240 × 0.5 s = 120 s the BindException is rethrown.
                    if (attempt == 240)
                        throw e;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                        // An interrupt ends the wait as an IOException, which serve then turns
                        // into an IllegalStateException.
                        throw new IOException(ie);
                    }
                }
            }
        }

        static PaidStart serve() {
            try {
                return new PaidStart();
            } catch (IOException e) {
                // Unchecked, so startServer can call serve without a throws clause.
                throw new IllegalStateException(e);
            }
        }

        /** A paid yearly subscription and completed onboarding; the app launched until the map shows. */
        static ActivityController<MainActivity> launch() {
            // Registers the purchase under TOKEN, the one token the front answers as active.
            TestPurchases.addYearlySubscription(TOKEN);
            // commit() writes synchronously, so the flag is stored before the activity is launched
            // below.
            RuntimeEnvironment.getApplication().getSharedPreferences("loisto", Context.MODE_PRIVATE)
                    .edit().putBoolean("onboarding_completed", true).commit();
            // A snapshot of the shared counter, so that only validations made during this launch
            // are counted.
            int before = validations.get();
            ActivityController<MainActivity> controller = TestLauncher.launch();
            // The start validates at least twice (a first start: the stored token, none yet, on resume,
            // then the purchase's token); it has settled when no validation is being answered.
            TestLauncher.idleUntil(() -> validations.get() - before >= 2 && validating.get() == 0
                    && controller.get().getSupportFragmentManager()
                    .findFragmentById(R.id.map_fragment_container) instanceof LoistoMapFragment);
            return controller;
        }

        /** The body of the last share upload that came in. */
        byte[] lastUpload() {
            return lastUpload;
        }

        String stubUrl() {
            return stub.baseUrl();
        }

        void stop() {
            front.stop(0);
            stub.stop();
        }
    }
}
