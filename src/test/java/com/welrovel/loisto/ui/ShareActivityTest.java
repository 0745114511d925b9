package com.welrovel.loisto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.TestPurchases;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrovel.loisto.R;
import com.welrovel.loisto.TestLauncher;
import com.welrovel.loisto.presentation.model.Coordinate;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sharing from the map, from a paid start: the first location fix brings the share tutorial, whose
 * start button opens the share screen as LoistoMapFragment.doStartShareActivity does (map snapshot,
 * coordinate); its weather banner, the picture sources, and Share (upload, then the chooser).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static HarbourCardTest.PaidStart server;

    @BeforeClass
    public static void startServer() {
        server = HarbourCardTest.PaidStart.serve();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void clearPurchases() {
        TestPurchases.clear();
    }

    @Test
    public void shareFromTheMapUploadsThePictureAndOffersItsUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device with a camera and location permission given earlier.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ActivityController<MainActivity> main = HarbourCardTest.PaidStart.launch();
        MainActivity activity = main.get();

        // The first fix shows the share tutorial; its start button pans to the boat and opens sharing.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(60.39);
        fix.setLongitude(25.66);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
        View tutorial = activity.findViewById(R.id.share_tutorial_container);
        TestLauncher.idleUntil(() -> tutorial.getVisibility() == View.VISIBLE);
        tutorial.findViewById(R.id.tutorial_start_button).performClick();
        Intent started = nextStartedForResult(activity, i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(ShareActivity.class.getName()));
        assertTrue(started.getParcelableExtra("share-coordinate", Coordinate.class) != null);

        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, started).setup();
        ShareActivity share = controller.get();
        // The map snapshot, the boat's coordinate and the first hour of the server's forecast there.
        ImageView image = share.findViewById(R.id.share_image);
        TextView temperature = share.findViewById(R.id.temperature_text);
        TestLauncher.idleUntil(() -> image.getDrawable() != null && temperature.isShown());
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertEquals("60°23.40’ N", ((TextView) share.findViewById(R.id.latitude)).getText().toString());
        assertEquals("025°39.60’ E", ((TextView) share.findViewById(R.id.longitude)).getText().toString());
        assertEquals(Math.round(firstHourTemperature(60.39, 25.66)) + " °C", temperature.getText().toString());
        assertTrue(share.findViewById(R.id.use_map_button).isSelected());
        assertTrue(share.findViewById(R.id.share_button).isEnabled());

        // Photo library: the picked photo replaces the map; Use map brings the map back.
        File photo = new File(app.getCacheDir(), "picked.jpg");
        Files.copy(Paths.get("stubs/server/data/files/images/harbour-1.jpg"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        share.findViewById(R.id.photo_library_button).performClick();
        Intent picker = nextStartedForResult(share, i -> i.getComponent() == null);
        shadowOf(share).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Drawable map = image.getDrawable();
        TestLauncher.idleUntil(() -> share.findViewById(R.id.photo_library_button).isSelected());
        // (The photo itself is not decoded here: ParcelFileDescriptor's close needs java.io opened to
        // Robolectric on this JVM; the placeholder shows in its place.)
        assertNotSame(map, image.getDrawable());
        share.findViewById(R.id.use_map_button).performClick();
        TestLauncher.idleUntil(() -> share.findViewById(R.id.use_map_button).isSelected());
        assertSame(map, image.getDrawable());

        // Share: the picture goes up to the server, and the chooser offers the URI that serves it.
        share.findViewById(R.id.share_button).performClick();
        Intent chooser = nextStartedForResult(share, i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        byte[] served = get(send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(contains(server.lastUpload(), served));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(served, 0, served.length, bounds);
        assertEquals(0xFFD8, ((served[0] & 0xff) << 8) | (served[1] & 0xff));
        assertEquals(1024, bounds.outWidth);
        assertEquals(1024, bounds.outHeight);

        // Back from the chooser: the share of a map picture is reported and the screen closes.
        shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(share.isFinishing());
        FirebaseAnalytics.LoggedEvent event = FirebaseAnalytics.getInstance(app).getLoggedEvents()
                .get(FirebaseAnalytics.getInstance(app).getLoggedEvents().size() - 1);
        assertEquals(FirebaseAnalytics.Event.SHARE, event.getName());
        assertEquals("map", event.getParams().getString("image_type"));
        controller.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    /** Waits for the next activity started for a result that matches, passing over others. */
    private static Intent nextStartedForResult(Activity from, Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        TestLauncher.idleUntil(() -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (wanted.test(next.intent))
                    found[0] = next.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean contains(byte[] whole, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= whole.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (whole[i + j] != part[j])
                    continue outer;
            }
            return true;
        }
        return false;
    }

    private static double firstHourTemperature(double lat, double lon) throws Exception {
        String json = new String(get(server.stubUrl() + "v1/weather/forecast?lat=" + lat + "&lon=" + lon + "&hours=1"),
                StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"temperature\":\\{[^}]*\"value\":(-?[0-9.]+)").matcher(json);
        assertTrue(json, m.find());
        return Double.parseDouble(m.group(1));
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
