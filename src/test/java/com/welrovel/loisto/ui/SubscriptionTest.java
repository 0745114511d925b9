/*
 * Tests the launch gate of MainActivity for a subscriber who has finished onboarding. Each test
 * seeds a yearly purchase, starts a validation server that answers in one chosen way, launches the
 * activity and waits for the screen that answer should lead to. The checks look at the stored
 * Settings, the fragment in the map container, the bottom bar and the account-hold dialog. The
 * controller and stopServer fields are set by each test and released by tearDown.
 */
package com.welrovel.loisto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.TestPurchases;
import com.welrovel.loisto.BuildConfig;
import com.welrovel.loisto.R;
import com.welrovel.loisto.TestLauncher;
import com.welrovel.loisto.TestValidationServer;
import com.welrovel.loisto.database.Settings;

import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import server.StubServer;

/**
 * The subscription gate from the launcher, with onboarding already completed: billing made paid
 * by test code, and the validation answered by test code or refused by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * Stays null if a test fails before launch, which is why tearDown checks it.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Holds the stop of whichever server the test started, since tests use two server types.
     */
    private Runnable stopServer;

    @Before
    public void setUp() {
        // commit() writes synchronously, so the flag is stored before the activity launches.
        RuntimeEnvironment.getApplication().getSharedPreferences("loisto", Context.MODE_PRIVATE)
                .edit().putBoolean("onboarding_completed", true).commit();
        // The token that paidStoresTheTokenAndShowsTheMap expects to find in Settings.
        TestPurchases.addYearlySubscription("purchase-token");
    }

    /**
     * The activity is destroyed before its server stops. Purchases are then cleared so the next
     * test starts without a subscription.
     */
    @After
    public void tearDown() {
        if (controller != null)
            controller.pause().stop().destroy();
        if (stopServer != null)
            stopServer.run();
        TestPurchases.clear();
    }

    /**
     * Keeps the controller so tearDown can destroy the activity.
     */
    private MainActivity launch() {
        controller = TestLauncher.launch();
        return controller.get();
    }

    /**
     * The tests compare this fragment's type with LoistoMapFragment or OnboardingFragment.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container);
    }

    @Test
    public void paidStoresTheTokenAndShowsTheMap() {
        // A validation answered as active with "access-token", which must then appear in Settings.
        TestValidationServer server = TestValidationServer.active("access-token");
        stopServer = server::stop;
        MainActivity activity = launch();
        TestLauncher.idleUntil(() -> shown(activity) instanceof LoistoMapFragment);

        Settings settings = activity.realmDatabaseManager.getSettings();
        assertEquals("purchase-token", settings.getSubscriptionPurchaseToken());
        assertEquals("access-token", settings.getSubscriptionAccessToken());
        assertTrue(settings.isSubscriptionActive());
        assertEquals(View.VISIBLE, activity.getBottomBar().getVisibility());
    }

    @Test
    public void refusedValidationMarksTheSubscriptionInactiveAndShowsOnboarding() {
        // Listens on the port of BuildConfig.API_BASE_URL, so the app's validation calls reach it,
        // and the test expects its answer to count as a refusal.
        StubServer server = StubServer.start(URI.create(BuildConfig.API_BASE_URL).getPort());
        stopServer = server::stop;
        MainActivity activity = launch();
        // Both conditions must hold in one check, so the bottom-bar assertion runs only once
        // onboarding shows and the stored flag is inactive.
        TestLauncher.idleUntil(() -> shown(activity) instanceof OnboardingFragment
                && !activity.realmDatabaseManager.getSettings().isSubscriptionActive());

        assertEquals(View.GONE, activity.getBottomBar().getVisibility());
    }

    @Test
    public void onHoldShowsOneAccountHoldDialog() {
        // HTTP 403 with an expiry one hour (3 600 000 ms) before now, auto-renewing and payment
        // state 0; the test expects this to mean account hold.
        TestValidationServer server = TestValidationServer.start(403, "{\"expiry-time-millis\":"
                + (System.currentTimeMillis() - 3600_000) + ",\"auto-renewing\":true,\"payment-state\":0}");
        stopServer = server::stop;
        MainActivity activity = launch();
        TestLauncher.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("account_hold_dialog") instanceof AccountHoldDialogFragment);

        // The dialog must actually be showing, not merely added under its tag.
        assertTrue(((AccountHoldDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("account_hold_dialog")).getDialog().isShowing());
        // every validation of the start answers on hold, and all of them find the one dialog
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof AccountHoldDialogFragment).count());
    }

    @Test
    public void offlineAndBackOnlineValidatesAgain() {
        TestValidationServer server = TestValidationServer.active("access-token");
        stopServer = server::stop;
        MainActivity activity = launch();
        TestLauncher.idleUntil(() -> shown(activity) instanceof LoistoMapFragment);
        ShadowConnectivityManager connectivity = shadowOf(
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Captured while still online so it can be restored later.
        NetworkInfo online = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // Resuming with no active network is the offline case under test.
        controller.pause();
        connectivity.setActiveNetworkInfo(null);
        controller.resume();
        TestLauncher.idleUntil(() -> true);
        // Counted after the offline resume, so the wait below passes only on a validation caused
        // by coming back online.
        int validations = server.validations();
        // While offline, the app has registered a network callback.
        assertFalse(connectivity.getNetworkCallbackPendingIntents().isEmpty());

        connectivity.setActiveNetworkInfo(online);
        // Once the network is restored, this broadcast tells the app the network state has
        // changed.
        activity.sendBroadcast(new Intent("com.welrovel.loisto.NETWORK_STATE_CHANGED"));
        TestLauncher.idleUntil(() -> server.validations() > validations);

        // After revalidating, the network callback is no longer registered.
        assertTrue(connectivity.getNetworkCallbackPendingIntents().isEmpty());
    }
}
