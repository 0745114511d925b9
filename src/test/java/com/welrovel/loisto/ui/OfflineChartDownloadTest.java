/*
 * Drives the offline chart download through the Settings → Charts list of the activity launched by
 * HarbourCardTest.PaidStart, and plays the download manager's part itself through Robolectric's
 * ShadowDownloadManager. complete fetches each enqueued request's URI, writes the bytes to the
 * request's destination, marks the request successful and broadcasts ACTION_DOWNLOAD_COMPLETE with
 * its id. Chart state is read back from Realm through chart as a detached copy. One server is
 * started before both tests and stopped after them. Each test changes the served nautical file's
 * modification time, and the second also changes its bytes; both restore the file in a finally
 * block.
 */
package com.welrovel.loisto.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestPurchases;
import com.google.android.material.tabs.TabLayout;
import com.welrovel.loisto.R;
import com.welrovel.loisto.TestLauncher;
import com.welrovel.loisto.database.offline.Chart;

import io.realm.Realm;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * An offline chart downloaded from the Charts settings tab, from a paid start: the download
 * manager's DOWNLOAD_COMPLETE broadcast reaches the manifest's receiver, and the chart's assets
 * are marked downloaded and moved into its folder. When the server's file changes, the next start
 * shows the chart update notice, and the chart's row offers Update, which downloads the new file
 * in place of the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineChartDownloadTest {

    /**
     * One server for the whole class, set by startServer before any test runs and stopped by
     * stopServer after all of them.
     */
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
        // Runs after each test so that a purchase added during one test does not carry into the
        // next.
        TestPurchases.clear();
    }

    @Test
    public void downloadCompleteMarksTheChartDownloadedAndAChangedChartIsNoticedOnTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = HarbourCardTest.PaidStart.launch();
        RecyclerView charts = openCharts(controller.get());
        View row = charts.getChildAt(0);
        // The identifier is kept so that the chart later marked downloaded can be checked to be
        // the same chart as this row's.
        String identifier = chart(0).getIdentifier();
        // The row names the chart by its title and describes it below.
        assertEquals("Gulf of Finland", ((TextView) row.findViewById(R.id.row_download_name)).getText().toString());
        assertEquals("Nautical chart from Hanko to Hamina", ((TextView) row.findViewById(R.id.row_download_description)).getText().toString());
        row.findViewById(R.id.row_download_button).performClick();

        // Two requests are expected, one for the nautical file and one for the general file.
        // isDownloadInProgress is required as well, so both download references are stored in the
        // chart before they are read below.
        TestLauncher.idleUntil(() -> downloads().getRequestCount() == 2 && chart(0).isDownloadInProgress());
        Chart enqueued = chart(0);
        List<byte[]> fetched = new ArrayList<>();
        List<File> destinations = new ArrayList<>();
        // Nautical comes first, then general, so index 0 of fetched and destinations belongs to
        // nautical.mbtiles and index 1 belongs to general.mbtiles.
        for (long id : new long[] {enqueued.getNautical().getDownloadReference(), enqueued.getGeneral().getDownloadReference()}) {
            fetched.add(complete(id));
            // The destination is recorded while the request is still at hand, so that a later
            // check can expect the file to be gone from there.
            destinations.add(new File(Shadow.<ShadowDownloadManager.ShadowRequest>extract(downloads().getRequest(id)).getDestination().getPath()));
        }

        // Both assets downloaded; the files moved into the chart's folder; the row offers Delete.
        TestLauncher.idleUntil(() -> chart(0).isDownloaded());
        Chart chart = chart(0);
        assertEquals(identifier, chart.getIdentifier());
        assertTrue(chart.getNautical().isDownloaded() && chart.getGeneral().isDownloaded());
        // The chart's folder under the app-specific external Downloads directory, where both files
        // are expected after completion.
        File folder = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "offline/tiles/gulf-of-finland");
        assertArrayEquals(fetched.get(0), Files.readAllBytes(new File(folder, "nautical.mbtiles").toPath()));
        assertArrayEquals(fetched.get(1), Files.readAllBytes(new File(folder, "general.mbtiles").toPath()));
        // Neither download destination may still exist, so the files were moved into the folder
        // rather than copied there.
        assertFalse(destinations.get(0).exists() || destinations.get(1).exists());
        TestLauncher.idleUntil(() -> charts.getChildAt(0).findViewById(R.id.row_delete_button).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, charts.getChildAt(0).findViewById(R.id.row_download_button).getVisibility());
        // The activity is torn down completely before the next launch, so the update check runs on
        // a fresh start.
        controller.pause().stop().destroy();

        // The server's nautical file changes; on the next start the map tells of the chart update.
        Path served = Paths.get("stubs/server/data/files/tiles/gulf-of-finland-nautical.mbtiles");
        FileTime modified = Files.getLastModifiedTime(served);
        try {
            // Only the time moves, 60 000 ms later, and the bytes stay the same, so here the
            // notice follows from the later time alone.
            Files.setLastModifiedTime(served, FileTime.fromMillis(modified.toMillis() + 60_000));
            ActivityController<MainActivity> again = HarbourCardTest.PaidStart.launch();
            // The latest dialog must be an AlertDialog and it must be showing. Any other dialog,
            // or one already dismissed, is not the notice.
            TestLauncher.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.offline_map_update_prompt_message),
                    ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
            // The stored chart carries the update flag as well as the dialog being shown.
            assertTrue(chart(0).isUpdateRequired());
            again.pause().stop().destroy();
        } finally {
            // Restores the time even if an assertion fails, because the file sits in the source
            // tree and is served again to the other test.
            Files.setLastModifiedTime(served, modified);
        }
    }

    @Test
    public void aChangedChartIsUpdatedFromItsRowAndTheNewFileReplacesTheOldOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = HarbourCardTest.PaidStart.launch();
        // Same first download as the other test, without its checks, only to reach a chart that is
        // already downloaded.
        openCharts(controller.get()).getChildAt(0).findViewById(R.id.row_download_button).performClick();
        TestLauncher.idleUntil(() -> downloads().getRequestCount() == 2 && chart(0).isDownloadInProgress());
        complete(chart(0).getNautical().getDownloadReference());
        complete(chart(0).getGeneral().getDownloadReference());
        TestLauncher.idleUntil(() -> chart(0).isDownloaded());
        controller.pause().stop().destroy();

        // The server's nautical file changes; on the next start Settings → Charts offers Update.
        Path served = Paths.get("stubs/server/data/files/tiles/gulf-of-finland-nautical.mbtiles");
        byte[] old = Files.readAllBytes(served);
        FileTime modified = Files.getLastModifiedTime(served);
        try {
            byte[] changed = old.clone();
            // Raising the last byte changes the content and keeps its length, so the bytes fetched
            // on update can be told apart from the old ones. A byte of 127 wraps to -128 and still
            // differs.
            changed[changed.length - 1]++;
            Files.write(served, changed);
            Files.setLastModifiedTime(served, FileTime.fromMillis(modified.toMillis() + 60_000));
            ActivityController<MainActivity> again = HarbourCardTest.PaidStart.launch();
            // The flag is stored before Charts is opened, so the row is bound in its update state.
            TestLauncher.idleUntil(() -> chart(0).isUpdateRequired());
            RecyclerView charts = openCharts(again.get());
            Button update = charts.getChildAt(0).findViewById(R.id.row_download_button);
            assertEquals(View.VISIBLE, update.getVisibility());
            // The same button that offered the download now reads Update.
            assertEquals(app.getString(R.string.update), update.getText().toString());

            // Update downloads the changed file only; on completion it replaces the old one and the row offers Delete.
            update.performClick();
            // The count of 3 is the two earlier requests plus one new one. The next line ties that
            // new request to the nautical reference.
            TestLauncher.idleUntil(() -> downloads().getRequestCount() == 3 && chart(0).isDownloadInProgress());
            // complete returns the bytes the server gave for the request, and these must be the
            // changed bytes.
            assertArrayEquals(changed, complete(chart(0).getNautical().getDownloadReference()));
            TestLauncher.idleUntil(() -> charts.getChildAt(0).findViewById(R.id.row_delete_button).getVisibility() == View.VISIBLE);
            File folder = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "offline/tiles/gulf-of-finland");
            assertArrayEquals(changed, Files.readAllBytes(new File(folder, "nautical.mbtiles").toPath()));
            // After the update finishes, the chart is neither flagged for an update nor still
            // downloading.
            assertFalse(chart(0).isUpdateRequired() || chart(0).isDownloadInProgress());
            again.pause().stop().destroy();
        } finally {
            // Both bytes and time are put back, in that order. Writing the file sets a new
            // modification time, so setting the time must come last.
            Files.write(served, old);
            Files.setLastModifiedTime(served, modified);
        }
    }

    /** Settings → Charts, once both chart rows are shown. */
    private static RecyclerView openCharts(MainActivity activity) {
        activity.findViewById(R.id.tab_settings).performClick();
        TestLauncher.idleUntil(() -> activity.findViewById(R.id.fragment_settings_tab_layout) != null);
        ((TabLayout) activity.findViewById(R.id.fragment_settings_tab_layout)).getTabAt(1).select();
        // The condition requires both rows to be laid out, so callers can take a row with
        // getChildAt(0).
        TestLauncher.idleUntil(() -> activity.findViewById(R.id.fragment_settings_tab_charts_download_recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.fragment_settings_tab_charts_download_recycler_view)).getChildCount() == 2);
        return activity.findViewById(R.id.fragment_settings_tab_charts_download_recycler_view);
    }

    private static ShadowDownloadManager downloads() {
        // Robolectric's shadow of the application's DownloadManager. It keeps the enqueued
        // requests by id, and complete and the count checks read them from here.
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * The download manager does its part: the enqueued file is fetched to its destination, then it
     * tells of the completed download. Returns the fetched bytes.
     */
    private static byte[] complete(long id) throws Exception {
        // ShadowRequest exposes the URI and destination that the app gave the request when it
        // enqueued it.
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads().getRequest(id));
        byte[] bytes;
        // Opens the request's URI as a java.net.URL, so the bytes are whatever the server at that
        // URI returns.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            bytes = in.readAllBytes();
        }
        File destination = new File(request.getDestination().getPath());
        // mkdirs makes the write work when the destination folder is missing. Its result is not
        // checked, because it is also false when the folder already exists.
        destination.getParentFile().mkdirs();
        Files.write(destination.toPath(), bytes);
        // The status is set before the broadcast, so a receiver that queries this download finds
        // it successful.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        return bytes;
    }

    private static Chart chart(int order) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // copyFromRealm detaches the chart so it stays readable after the try block closes the
            // Realm. Each call reads the database afresh, which is why the idle conditions call
            // chart repeatedly.
            return realm.copyFromRealm(realm.where(Chart.class).equalTo("order", order).findFirst());
        }
    }
}
