/*
 * Launches MainActivity through TestLauncher and drives the onboarding pager found in the map
 * fragment container, finding buttons by their shown text with shownView. Each test starts one
 * server: either a StubServer on the port of BuildConfig.API_BASE_URL for an unpaid start, or a
 * TestValidationServer. It keeps that server's stop action and the activity controller in fields,
 * which tearDown uses to destroy the activity, stop the server and clear purchases. The unpaid
 * pager ends on a page with Subscribe, Terms of use and Restore subscription at index 3. With a
 * stored, paid subscription the pager has three pages and ends in Start.
 */
package com.welrovel.loisto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.TestPurchases;
import com.welrovel.loisto.BuildConfig;
import com.welrovel.loisto.R;
import com.welrovel.loisto.TestLauncher;
import com.welrovel.loisto.TestValidationServer;
import com.welrovel.loisto.database.Settings;

import io.realm.Realm;

import java.net.URI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Onboarding from the launcher: its pages, Start, Terms of use, Subscribe and Restore subscription. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Set by each test. tearDown skips a null field, so a test that fails before launching still
     * cleans up what it did start.
     */
    private ActivityController<MainActivity> controller;
    private Runnable stopServer;

    @After
    public void tearDown() {
        // The activity is destroyed before its server is stopped.
        if (controller != null)
            controller.pause().stop().destroy();
        if (stopServer != null)
            stopServer.run();
        TestPurchases.clear();
    }

    /** Unpaid, with the stand-in server: onboarding with its subscribe page. */
    private MainActivity launchUnpaid() {
        // The port is taken from the API base URL built into the app, so the app's requests reach
        // this server.
        StubServer server = StubServer.start(URI.create(BuildConfig.API_BASE_URL).getPort());
        stopServer = server::stop;
        controller = TestLauncher.launch();
        MainActivity activity = controller.get();
        // The pager is null until onboarding is shown inside the map container.
        TestLauncher.idleUntil(() -> onboardingPager(activity) != null);
        return activity;
    }

    @Test
    public void nextMovesThroughThePagesToTheSubscribePage() {
        MainActivity activity = launchUnpaid();
        ViewPager2 pager = onboardingPager(activity);

        // Pages run from 0 to 3, so three Next clicks end on page 3, the last one.
        for (int page = 1; page <= 3; page++) {
            click(button(activity, R.string.button_next));
            // Copied into a local that is never reassigned, because the lambda cannot capture the
            // loop variable page.
            int expected = page;
            TestLauncher.idleUntil(() -> pager.getCurrentItem() == expected);
        }
        TestLauncher.idleUntil(() -> button(activity, R.string.button_subscribe) != null);
        // The last page has no Next button.
        assertNull(button(activity, R.string.button_next));
    }

    @Test
    public void termsOfUseOpensTheUrl() {
        MainActivity activity = launchUnpaid();
        // Jumps straight to page 3 without smooth scrolling, skipping the Next clicks.
        onboardingPager(activity).setCurrentItem(3, false);
        // The Terms of use link is looked up as any TextView rather than as a Button.
        TestLauncher.idleUntil(() -> shownView(activity.getWindow().getDecorView(),
                activity.getString(R.string.button_terms_of_use), TextView.class) != null);

        click(shownView(activity.getWindow().getDecorView(), activity.getString(R.string.button_terms_of_use), TextView.class));

        // Robolectric records the activities the app starts, and the next one recorded must be the
        // view intent for the terms URL.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.terms_of_use_url), intent.getDataString());
    }

    @Test
    public void subscribeRunsTheBillingFlowAndStaysOnOnboarding() {
        MainActivity activity = launchUnpaid();
        onboardingPager(activity).setCurrentItem(3, false);
        TestLauncher.idleUntil(() -> button(activity, R.string.button_subscribe) != null);

        click(button(activity, R.string.button_subscribe));

        // the stand-in's flow ends unpaid (cancelled): no error toast, onboarding stays
        assertEquals(0, ShadowToast.shownToastCount());
        // The flag is already true on the subscribe page, so it does not show that the map was
        // reached. The fragment and bottom bar checks tell the two apart.
        assertTrue(activity.getSharedPreferences("loisto", Context.MODE_PRIVATE).getBoolean("onboarding_completed", false));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container) instanceof OnboardingFragment);
        assertEquals(View.GONE, activity.getBottomBar().getVisibility());
        assertEquals(3, onboardingPager(activity).getCurrentItem());
    }

    @Test
    public void startCompletesOnboardingAndShowsTheMap() {
        // a subscriber who has not seen onboarding: the subscription stored, billing paid, server valid
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Stores the subscription as active with the same token that TestPurchases is given next,
        // so the stored subscription and the store point at one purchase.
        realm.copyToRealmOrUpdate(new Settings().setSubscriptionActive(true).setSubscriptionPurchaseToken("purchase-token"));
        realm.commitTransaction();
        realm.close();
        TestPurchases.addYearlySubscription("purchase-token");
        TestValidationServer server = TestValidationServer.active("access-token");
        stopServer = server::stop;
        controller = TestLauncher.launch();
        MainActivity activity = controller.get();
        // Requires the pager to be shown and at least one validation to have been made, so the
        // server has answered before any button is pressed.
        TestLauncher.idleUntil(() -> onboardingPager(activity) != null && server.validations() > 0);
        ViewPager2 pager = onboardingPager(activity);
        // A subscriber gets three pages, without the subscribe page.
        assertEquals(3, pager.getAdapter().getItemCount());

        // Two Next clicks move from page 0 to page 2, the last page, where Start is shown.
        click(button(activity, R.string.button_next));
        click(button(activity, R.string.button_next));
        TestLauncher.idleUntil(() -> button(activity, R.string.button_start) != null);
        click(button(activity, R.string.button_start));
        TestLauncher.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment_container) instanceof LoistoMapFragment);

        assertTrue(activity.getSharedPreferences("loisto", Context.MODE_PRIVATE).getBoolean("onboarding_completed", false));
        assertEquals(View.VISIBLE, activity.getBottomBar().getVisibility());
    }

    @Test
    public void restoreWithAPaidPurchaseShowsTheMap() {
        // the subscribe page shown unpaid; the store holds the purchase by the time Restore is clicked
        TestValidationServer server = TestValidationServer.active("access-token");
        stopServer = server::stop;
        controller = TestLauncher.launch();
        MainActivity activity = controller.get();
        TestLauncher.idleUntil(() -> onboardingPager(activity) != null);
        onboardingPager(activity).setCurrentItem(3, false);
        TestLauncher.idleUntil(() -> button(activity, R.string.button_restore_subscription) != null);
        // The purchase is added only after the subscribe page is shown, so the start stayed unpaid
        // and only Restore can find the purchase.
        TestPurchases.addYearlySubscription("purchase-token");

        click(button(activity, R.string.button_restore_subscription));
        TestLauncher.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment_container) instanceof LoistoMapFragment);

        assertTrue(activity.getSharedPreferences("loisto", Context.MODE_PRIVATE).getBoolean("onboarding_completed", false));
        assertEquals(View.VISIBLE, activity.getBottomBar().getVisibility());
    }

    private static ViewPager2 onboardingPager(MainActivity activity) {
        // Searches inside the map fragment container only. findViewById returns null while no view
        // with that id is there.
        View container = activity.findViewById(R.id.map_fragment_container);
        return container.findViewById(R.id.view_pager);
    }

    private static Button button(MainActivity activity, int text) {
        return shownView(activity.getWindow().getDecorView(), activity.getString(text), Button.class);
    }

    /**
     * Depth-first search from view that returns the first view of the given type that is shown and
     * whose text equals text, or null if there is none. isShown requires the view and all its
     * ancestors to be visible, so hidden views with the same text are passed over. contentEquals
     * compares by characters, so spanned text also matches.
     */
    private static <T extends TextView> T shownView(View view, String text, Class<T> type) {
        if (type.isInstance(view) && view.isShown() && text.contentEquals(((TextView) view).getText()))
            return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shownView(((ViewGroup) view).getChildAt(i), text, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static void click(View view) {
        // performClick returns false when the view has no click listener, so the assertion fails
        // on a button that does nothing.
        assertTrue(view.performClick());
        // The condition is already true, so idleUntil is called only for what it runs before its
        // first check.
        TestLauncher.idleUntil(() -> true);
    }
}
