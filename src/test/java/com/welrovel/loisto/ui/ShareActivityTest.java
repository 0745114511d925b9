package com.welrovel.loisto.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.android.billingclient.api.TestPurchases;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrovel.loisto.OtherAppFiles;
import com.welrovel.loisto.R;
import com.welrovel.loisto.TestLauncher;
import com.welrovel.loisto.presentation.model.Coordinate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sharing from the map, from a paid start: the first location fix brings the share tutorial, whose
 * start button opens the share screen as LoistoMapFragment.doStartShareActivity does (map snapshot,
 * coordinate); its weather banner, the picture sources, and Share (upload, then the chooser).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    private ActivityController<MainActivity> main;
    private ActivityController<ShareActivity> shareScreen;

    @After
    public void finish() {
        shareScreen.pause().stop().destroy();
        main.pause().stop().destroy();
        TestPurchases.clear();
    }

    @Test
    public void shareFromTheMapUploadsThePictureAndOffersItsUri() throws Exception {
        ShareActivity share = openShareScreen();
        // The map snapshot, the boat's coordinate and the first hour of the server's forecast there.
        ImageView image = share.findViewById(R.id.share_image);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertEquals("60°23.40’ N", ((TextView) share.findViewById(R.id.latitude)).getText().toString());
        assertEquals("025°39.60’ E", ((TextView) share.findViewById(R.id.longitude)).getText().toString());
        assertEquals(Math.round(firstHourTemperature(60.39, 25.66)) + " °C",
                ((TextView) share.findViewById(R.id.temperature_text)).getText().toString());
        assertTrue(share.findViewById(R.id.use_map_button).isSelected());
        assertTrue(share.findViewById(R.id.share_button).isEnabled());

        // Photo library: the picked photo replaces the map; Use map brings the map back.
        Drawable map = image.getDrawable();
        pick(share, OtherAppFiles.uriOf(photo(ExifInterface.ORIENTATION_NORMAL)));
        TestLauncher.idleUntil(() -> image.getDrawable() instanceof TransitionDrawable);
        share.findViewById(R.id.use_map_button).performClick();
        TestLauncher.idleUntil(() -> share.findViewById(R.id.use_map_button).isSelected());
        assertSame(map, image.getDrawable());

        // Share: the picture goes up to the server, and the chooser offers the URI that serves it.
        Intent chooser = share(share);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        Bitmap uploaded = uploaded(chooser);
        assertEquals(1024, uploaded.getWidth());
        assertEquals(1024, uploaded.getHeight());

        // Back from the chooser: the share of a map picture is reported and the screen closes.
        shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(share.isFinishing());
        FirebaseAnalytics.LoggedEvent event = reportedShare();
        assertEquals(FirebaseAnalytics.Event.SHARE, event.getName());
        assertEquals("map", event.getParams().getString("image_type"));
    }

    @Test
    public void aPhotoPickedFromTheLibraryShowsAndIsWhatShareUploads() throws Exception {
        ShareActivity share = openShareScreen();
        pick(share, OtherAppFiles.uriOf(photo(ExifInterface.ORIENTATION_ROTATE_90)));
        // Turned once, a quarter clockwise, by its EXIF orientation: red on top, blue below.
        assertPhotoShownAndShared(share, "library", 100, 700);
    }

    @Test
    public void aPhotoTakenWithACameraAppShowsAndIsWhatShareUploads() throws Exception {
        ShareActivity share = openShareScreen();
        // A camera app answers the capture intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(share.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        share.findViewById(R.id.take_photo_button).performClick();
        Intent capture = nextStartedForResult(share, i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        // As a camera does: the JPEG goes to the Uri it is handed, and it answers OK.
        try (OutputStream out = share.getContentResolver()
                .openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class))) {
            out.write(Files.readAllBytes(photo(ExifInterface.ORIENTATION_ROTATE_90).toPath()));
        }
        shadowOf(share).receiveResult(capture, Activity.RESULT_OK, null);
        // Turned a quarter clockwise by its EXIF orientation: red on top, blue below.
        assertPhotoShownAndShared(share, "camera", 100, 700);
    }

    /**
     * From a paid start on a device with a camera and location permission given earlier, the first
     * fix shows the share tutorial, whose start button pans to the boat and opens the share screen;
     * returned once the map snapshot and the forecast show.
     */
    private ShareActivity openShareScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        main = HarbourCardTest.PaidStart.launch();
        MainActivity activity = main.get();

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

        shareScreen = Robolectric.buildActivity(ShareActivity.class, started).setup();
        ShareActivity share = shareScreen.get();
        ImageView image = share.findViewById(R.id.share_image);
        TextView temperature = share.findViewById(R.id.temperature_text);
        TestLauncher.idleUntil(() -> image.getDrawable() != null && temperature.isShown());
        return share;
    }

    /** A JPEG, its left half red and its right half blue, with the given EXIF orientation. */
    private static File photo(int orientation) throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(photo).drawRect(0, 0, 200, 200, red);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** Photo library: the photo picker answers with the photo. */
    private static void pick(ShareActivity share, Uri photo) {
        share.findViewById(R.id.photo_library_button).performClick();
        Intent picker = nextStartedForResult(share, i -> i.getComponent() == null);
        shadowOf(share).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /**
     * The photo shows in place of the grey placeholder, cut to the share picture's size, and Share
     * uploads the picture, reported as the photo's; in both, red at the top left and blue at x, y.
     */
    private static void assertPhotoShownAndShared(ShareActivity share, String imageType, int x, int y) throws Exception {
        ImageView image = share.findViewById(R.id.share_image);
        TestLauncher.idleUntil(() -> image.getDrawable() instanceof TransitionDrawable);
        assertShows(((BitmapDrawable) ((TransitionDrawable) image.getDrawable()).getDrawable(1)).getBitmap(), x, y);

        // As frames would: the placeholder starts to fade into the photo when first drawn.
        image.getDrawable().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent chooser = share(share);
        assertShows(uploaded(chooser), x, y);
        shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(imageType, reportedShare().getParams().getString("image_type"));
    }

    /** Share: returns the chooser that is offered once the upload has been answered. */
    private static Intent share(ShareActivity share) {
        share.findViewById(R.id.share_button).performClick();
        return nextStartedForResult(share, i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
    }

    /** The JPEG that the chooser's URI serves, which is the one the server was sent. */
    private static Bitmap uploaded(Intent chooser) throws Exception {
        byte[] served = get(chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(contains(server.lastUpload(), served));
        assertEquals(0xFFD8, ((served[0] & 0xff) << 8) | (served[1] & 0xff));
        return BitmapFactory.decodeByteArray(served, 0, served.length);
    }

    private static void assertShows(Bitmap picture, int x, int y) {
        assertEquals(1024, picture.getWidth());
        assertEquals(1024, picture.getHeight());
        int red = picture.getPixel(100, 100);
        int blue = picture.getPixel(x, y);
        assertTrue(Color.red(red) > 200 && Color.blue(red) < 60);
        assertTrue(Color.blue(blue) > 200 && Color.red(blue) < 60);
    }

    private static FirebaseAnalytics.LoggedEvent reportedShare() {
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        return events.get(events.size() - 1);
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
