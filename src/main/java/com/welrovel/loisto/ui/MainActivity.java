/*
 * Runs the app's main screen: it injects managers, starts analytics and crash reporting, and shows
 * either onboarding or the map depending on subscription state. Subscription signals come from the
 * billing listener, from server validation through apiManager and from stored settings, and they
 * all end in updateViewBasedOnSubscriptionState. That method either places OnboardingFragment or
 * the map fragment in map_fragment_container. Bottom-bar tabs swap list fragments in
 * fragment_container while the map fragment stays alive in its own container. Event-bus handlers
 * open tracks, overlays and the share tutorial, and shared GPX files are turned into input streams
 * for BookmarksViewModel to import.
 */
package com.welrovel.loisto.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import bolts.Continuation;
import bolts.Task;

import com.android.billingclient.api.Purchase;
import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.analytics.SettingsReporter;
import com.welrovel.loisto.dagger.ActivityComponent;
import com.welrovel.loisto.dagger.ApiComponent;
import com.welrovel.loisto.events.CloseHarbourViewEvent;
import com.welrovel.loisto.events.CloseOverlayEvent;
import com.welrovel.loisto.events.LocationPermissionEvent;
import com.welrovel.loisto.events.OfflineMapAssetDownloadFinishedEvent;
import com.welrovel.loisto.events.OnHarbourImageClickedEvent;
import com.welrovel.loisto.events.OnMapTabClickEvent;
import com.welrovel.loisto.events.SubscriptionActiveEvent;
import com.welrovel.loisto.events.TrackOpenEvent;
import com.welrovel.loisto.events.TrackOpenZoomOnMapEvent;
import com.welrovel.loisto.exceptions.ApiException;
import com.welrovel.loisto.managers.ApiManager;
import com.welrovel.loisto.managers.NetworkManager;
import com.welrovel.loisto.managers.OfflineStylesManager;
import com.welrovel.loisto.managers.PermissionManager;
import com.welrovel.loisto.managers.PermissionManagerImpl;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.managers.SubscriptionManager;
import com.welrovel.loisto.networking.SubscriptionValidationResponse;
import com.welrovel.loisto.subscriptions.BillingImpl;
import com.welrovel.loisto.subscriptions.SubscriptionState;
import com.welrovel.loisto.subscriptions.SubscriptionValidationException;
import com.welrovel.loisto.ui.animations.CardAnimationKt;
import com.welrovel.loisto.ui.view_model.BookmarksViewModel;
import com.welrovel.loisto.util.EventBusLifecycle;
import com.welrovel.loisto.util.EventBusLifecycleKt;
import com.welrovel.loisto.util.IntentKt;
import com.welrovel.loisto.util.MediaType;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.torsaro.Either;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as MainViewContainer for its fragments, giving them the bottom bar, the harbour container
 * and the card animations. It listens to bottom-bar tab changes, and to connectivity so that
 * validation can be retried once the device comes online.
 */
public class MainActivity extends AppCompatActivity implements MainViewContainer, OnTabSelectListener, NetworkManager.Listener {

    private static final String TAG = "MainActivity";
    /**
     * Fragment tag used both to look for an existing account-hold dialog and to show a new one, so
     * at most one is on screen at a time.
     */
    private static final String ACCOUNT_HOLD_DIALOG_TAG = "account_hold_dialog";
    /**
     * Key in the "loisto" shared preferences. markOnboardingCompleted writes it and loadOnboarding
     * reads it, and its default of false makes a first launch show onboarding.
     */
    private static final String SHARED_PREFERENCE_KEY_ONBOARDING_COMPLETED = "onboarding_completed";
    /**
     * These flags choose the reporting key and whether reporting starts at all. When either is
     * true, subscription handling skips billing and the server, validateSubscription does nothing,
     * and the view is treated as subscribed.
     */
    private final boolean isBeta = false;
    private final boolean isDebug = false;
    private final EventBusLifecycle eventBusLifecycle = EventBusLifecycleKt.subscribeToDefaultEventBus(this);


    /**
     * Injected fields are filled by apiComponent.inject(this) in onCreate and are null before that
     * call.
     */
    @Inject Provider<ActivityComponent.Builder> activityComponentProvider;
    @Inject PermissionManager permissionManager;
    @Inject ApiManager apiManager;
    @Inject NetworkManager networkManager;
    @Inject OfflineStylesManager offlineStylesManager;
    @Inject RealmDatabaseManager realmDatabaseManager;
    @Inject SettingsReporter settingsReporter;
    @Inject SubscriptionManager subscriptionManager;

    private FrameLayout harbourContainer;
    private FrameLayout poiContainer;
    private BottomBar bottomBar;
    /**
     * Set from the location permission result and exposed through isUserRefusedLocationPermission.
     */
    private boolean userRefusedLocationPermission = false;
    private ActivityComponent activityComponent;
    /**
     * Connectivity as seen at the last onResume or the last callback. onConnectedChanged compares
     * against it to catch the offline-to-online step.
     */
    private boolean wasConnected;
    /**
     * Cleared in onDestroy, which is why onShowSavedTrace checks it for null.
     */
    private BookmarksViewModel bookmarksViewModel = null;
    private View shareTutorialContainer;
    private Button startTutorialButton;
    private Button skipTutorialButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection and the activity component are built before super.onCreate, so fragments
        // restored by the framework during that call can already reach them.
        ApiComponent apiComponent = ((LoistoApplication) getApplication()).getApiComponent();
        apiComponent.inject(this);
        activityComponent = activityComponentProvider.get().activity(this).build();


        super.onCreate(savedInstanceState);
        // The view model needs this activity as its store owner, so it is obtained after
        // super.onCreate.
        bookmarksViewModel = apiComponent.viewModelProviderFactory().create(this).get(BookmarksViewModel.class);

        // The reporting key follows the build flags, and the beta key is chosen when either flag
        // is set.
        String appCenterSecret = "APP_CENTER_SECRET_PRODUCTION";
        if (isBeta || isDebug) {
            appCenterSecret = "APP_CENTER_SECRET_BETA";
        }

        if (!isDebug)
            AppCenter.start(getApplication(), appCenterSecret, Analytics.class, Crashes.class);

        //Make sure we report whatever values were set to default since the start of the app
        settingsReporter.report(realmDatabaseManager.getSettings());

        // Order matters here. initView must follow setContentView because it looks up views, and
        // startApp uses the bottom bar that initView finds. The intent is handled last so that an
        // import can use the view model.
        setContentView(R.layout.activity_main);
        initView();
        startApp();
        handleIntentExtras();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets handleIntentExtras and the tab fragments' arguments see
        // the new intent's extras instead of the launch intent's.
        setIntent(intent);
        handleIntentExtras();
    }

    public ActivityComponent getActivityComponent() {
        return activityComponent;
    }

    private void initView() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        harbourContainer = findViewById(R.id.activity_main_harbour_container);
        poiContainer = findViewById(R.id.activity_main_poi_container);
        bottomBar = findViewById(R.id.bottom_bar);
        // The bar does not restore its own selection from saved state, so tab selection stays
        // driven by this activity.
        bottomBar.setSaveEnabled(false);
        bottomBar.setOnTabSelectListener(this);
        shareTutorialContainer = findViewById(R.id.share_tutorial_container);
        // The tutorial overlay stays hidden until a ShowShareTutorialEvent arrives.
        shareTutorialContainer.setVisibility(View.GONE);

        startTutorialButton = shareTutorialContainer.findViewById(R.id.tutorial_start_button);
        skipTutorialButton = shareTutorialContainer.findViewById(R.id.tutorial_skip_button);

        // Elevation keeps the tutorial overlay, and its skip button, drawn above the other views.
        ViewCompat.setElevation(shareTutorialContainer, getResources().getDimensionPixelSize(R.dimen.share_tutorial_overlay_elevation));
        ViewCompat.setElevation(skipTutorialButton, getResources().getDimensionPixelSize(R.dimen.share_button_elevation));


        LoistoApplication loistoApplication = (LoistoApplication) getApplication();

        // Both buttons mark the tutorial completed and fade the overlay out. Only the start button
        // also posts ShareTutorialStartedEvent.
        startTutorialButton.setOnClickListener(view -> {
            loistoApplication.setShareTutorialCompleted(true);
            setShareTutorialVisibility(false);
            EventBus.getDefault().post(new ShareTutorialStartedEvent());
        });

        skipTutorialButton.setOnClickListener(view -> {
            loistoApplication.setShareTutorialCompleted(true);
            setShareTutorialVisibility(false);
        });


    }

    /**
     * Onboarding observers are bound before subscription handling, so clicks that follow from it
     * are observed. The harbour and poi fragments are added only if missing.
     */
    private void startApp() {
        offlineStylesManager.updateCharts();
        bindOnboarding();
        handleSubscriptionOnStart();
        initHarbourFragment();
        initPoiFragment();
    }


    /**
     * Non-production builds skip billing and show the app as subscribed.
     */
    private void handleSubscriptionOnStart() {
        if (!isDebug && !isBeta) {

            handleProductionSubscription();

        } else {
            updateViewBasedOnSubscriptionState(true);
        }
    }

    /**
     * With a stored active flag and a token, the server is asked to validate. Otherwise billing is
     * set up, and it reports purchases back through purchaseListener.
     */
    private void handleProductionSubscription() {
        if (subscriptionManager.isSubscriptionActive()
                && realmDatabaseManager.getSettings().getSubscriptionPurchaseToken() != null) {
            validateSubscription(realmDatabaseManager.getSettings().getSubscriptionPurchaseToken());
        } else {
            BillingImpl billing = new BillingImpl(this, "loisto.sub.yearly", purchaseListener);
            subscriptionManager.setupIAB(billing);
        }
    }

    /**
     * Only faulted tasks whose error is an ApiException change the view. Other errors leave the
     * current screen as it is, and success shows the app as subscribed and ends billing.
     */
    private void validateSubscription(String purchaseToken) {
        if (!isDebug && !isBeta)
            apiManager.validateSubscription(this.getPackageName(), purchaseToken)
                    .continueWith(new Continuation<SubscriptionValidationResponse, Void>() {
                        @Override
                        public Void then(Task<SubscriptionValidationResponse> task) throws Exception {
                            if (task.isFaulted()) {
                                if (task.getError() != null && task.getError() instanceof ApiException) {


                                    if (task.getError() instanceof SubscriptionValidationException) {
                                        SubscriptionValidationException exception = (SubscriptionValidationException) task.getError();
                                        // The dialog is shown only when the subscription is on
                                        // hold, the fragment manager has not saved state yet
                                        // (showNow would fail after that), and no dialog with the
                                        // tag already exists.
                                        if (exception.getSubscriptionState() == SubscriptionState.ON_HOLD
                                                && !getSupportFragmentManager().isStateSaved()
                                                && getSupportFragmentManager().findFragmentByTag(ACCOUNT_HOLD_DIALOG_TAG) == null) {
                                            new AccountHoldDialogFragment().showNow(getSupportFragmentManager(), ACCOUNT_HOLD_DIALOG_TAG);
                                        }
                                    }

                                    //use previously stored subscription if the failure is not auth related
                                    boolean isActive = realmDatabaseManager.getSettings().isSubscriptionActive();

                                    // Only 401 and 403 clear the stored subscription. For example,
                                    // a stored active flag with a 503 keeps the map, while a 401
                                    // saves inactive and opens onboarding on the subscription
                                    // page.
                                    int apiCode = ((ApiException) task.getError()).getCode();
                                    if (apiCode == 403 || apiCode == 401) {
                                        realmDatabaseManager.saveSettings(realmDatabaseManager.getSettings().setSubscriptionActive(false));
                                        isActive = false;
                                    }
                                    updateViewBasedOnSubscriptionState(isActive);
                                }
                            } else {
                                updateViewBasedOnSubscriptionState(true);
                                // After a successful validation billing is no longer needed, so
                                // the subscription manager is torn down.
                                subscriptionManager.onDestroy();
                            }

                            return null;
                        }
                    });
    }

    /**
     * If billing is not ready yet, it is set up first, and the user has to trigger the flow again
     * once it is. If subscriptions are unsupported, the app is marked unsubscribed and the
     * activity closes.
     */
    public void launchSubscriptionDialog() {
        if (subscriptionManager.getIabHelper() == null || !subscriptionManager.isIabSetup()) {
            BillingImpl billing = new BillingImpl(this, "loisto.sub.yearly", purchaseListener);
            subscriptionManager.setupIAB(billing);
        } else {
            if (subscriptionManager.getIabHelper().getMSubscriptionsSupported()) {
                try {
                    subscriptionManager.getIabHelper().subscriptionPurchaseFlow();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.subs_purchase_error, Toast.LENGTH_LONG).show();
                }
            } else {
                subscriptionManager.setSubscriptionActive(false);
                Toast.makeText(getApplicationContext(), R.string.subs_not_supported, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Receives billing callbacks. Setup and purchase failures only show toasts, while purchase
     * outcomes update settings and post SubscriptionActiveEvent for this and other subscribers.
     */
    private final BillingImpl.PurchaseListener purchaseListener = new BillingImpl.PurchaseListener() {
        @Override
        public void connecting() {
        }

        @Override
        public void disconnected() {
        }

        @Override
        public void queryingPurchasesFailed(String message) {
            Toast.makeText(MainActivity.this, getString(R.string.problem_iab_setup) + message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void iapNotSupported(String message) {
            Toast.makeText(MainActivity.this, getString(R.string.problem_iab_setup) + message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void skuDetailsNotFound() {
            Toast.makeText(getApplicationContext(), R.string.subs_purchase_error, Toast.LENGTH_LONG).show();
        }

        @Override
        public void subscriptionPurchaseFailed() {
            Toast.makeText(MainActivity.this, R.string.subs_failed, Toast.LENGTH_LONG).show();
        }

        @Override
        public void userCanceledPurchase() {
            // User canceled purchase, nothing to do
        }

        @Override
        public void handlePurchase(Purchase purchase) {
            // A completed purchase is stored together with its token before validation, so a later
            // start takes the validation path in handleProductionSubscription.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                //We need to update the local database
                realmDatabaseManager.saveSettings(realmDatabaseManager.getSettings()
                        .setSubscriptionPurchaseToken(purchase.getPurchaseToken())
                        .setSubscriptionActive(true));
                validateSubscription(purchase.getPurchaseToken());
                EventBus.getDefault().post(new SubscriptionActiveEvent(true, purchase.getPurchaseToken()));
                // A purchase is acknowledged only once. Already acknowledged purchases are not
                // acknowledged again. A validation that has already succeeded ends billing, and
                // with it the helper to acknowledge through.
                if (!purchase.isAcknowledged() && subscriptionManager.getIabHelper() != null)
                    subscriptionManager.getIabHelper().acknowledgePurchase(purchase);

            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // A pending purchase does not count as active. The posted event leads
                // onSubscriptionActiveEvent to show the subscription page.
                subscriptionManager.setSubscriptionActive(false);
                EventBus.getDefault().post(new SubscriptionActiveEvent(false, ""));
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                // An unspecified state is treated like a pending purchase.
                Log.e(TAG, "Purchase in unspecified state");
                subscriptionManager.setSubscriptionActive(false);
                EventBus.getDefault().post(new SubscriptionActiveEvent(false, ""));
            }
        }

        @Override
        public void noSubscriptionPurchaseFound() {
            // With no purchase found, the posted inactive event sends the user to the subscription
            // page.
            subscriptionManager.setSubscriptionActive(false);
            EventBus.getDefault().post(new SubscriptionActiveEvent(false, ""));
        }
    };


    /**
     * Inactive always shows onboarding with the subscription page. Active shows onboarding only
     * when it is not yet completed; otherwise any leftover OnboardingFragment is removed and the
     * map is shown. For example, completed plus active makes loadOnboarding(false) return false,
     * and the map appears.
     */
    private void updateViewBasedOnSubscriptionState(boolean active) {
        if (!active) {
            loadOnboarding(true);
        } else {
            if (!loadOnboarding(false)) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.map_fragment_container);
                if (fragment instanceof OnboardingFragment)
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                loadMapFragment();
            }
        }
    }

    /**
     * An existing map fragment is reused through restoreState(true) rather than replaced, so its
     * state survives; a new one is created only when it is absent.
     */
    public void loadMapFragment() {
        bottomBar.setVisibility(View.VISIBLE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.map_fragment_container);
        if (fragment instanceof LoistoMapFragment) {
            ((LoistoMapFragment) fragment).restoreState(true);
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.map_fragment_container, new LoistoMapFragment()).commit();
        }
    }

    /**
     * Returns whether onboarding is shown. showSubscriptionPage forces it even after completion.
     * An onboarding fragment already present is kept with its original arguments, and any list
     * fragment is removed in the same transaction.
     */
    private boolean loadOnboarding(boolean showSubscriptionPage) {
        boolean onboardingCompleted = getSharedPreferences("loisto", Context.MODE_PRIVATE)
                .getBoolean(SHARED_PREFERENCE_KEY_ONBOARDING_COMPLETED, false);
        boolean shouldShowOnboarding = !onboardingCompleted || showSubscriptionPage;
        if (shouldShowOnboarding) {
            bottomBar.selectTabAtPosition(0);
            bottomBar.setVisibility(View.GONE);
            findViewById(R.id.map_fragment_container).setVisibility(View.VISIBLE);
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
            Fragment mapFragment = getSupportFragmentManager().findFragmentById(R.id.map_fragment_container);
            Fragment listFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (!(mapFragment instanceof OnboardingFragment)) {
                Fragment onboardingFragment = new OnboardingFragment();
                Bundle args = new Bundle();
                args.putBoolean("show_subscription_page", showSubscriptionPage);
                onboardingFragment.setArguments(args);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.map_fragment_container, onboardingFragment);
                if (listFragment != null)
                    fragmentTransaction.remove(listFragment);
                fragmentTransaction.commit();
            }
        }
        return shouldShowOnboarding;
    }

    /**
     * Observers are tied to this activity's lifecycle, so clicks are delivered only while it is
     * active.
     */
    private void bindOnboarding() {
        OnboardingViewModel viewModel = new ViewModelProvider(this).get(OnboardingViewModel.class);
        // Onboarding is marked completed before each action. When the subscription later turns
        // active, loadOnboarding(false) then returns false and the map is shown.
        viewModel.getSubscribeClicked().observe(this, event -> {
            markOnboardingCompleted();
            launchSubscriptionDialog();
        });
        // Restore re-runs the production check: stored validation or a fresh billing query.
        viewModel.getRestoreSubscriptionClicked().observe(this, ev -> {
            markOnboardingCompleted();
            handleProductionSubscription();
        });
        // Because completion was just saved, this call reaches loadMapFragment.
        viewModel.getStartClicked().observe(this, ev -> {
            markOnboardingCompleted();
            updateViewBasedOnSubscriptionState(true);
        });
        viewModel.getTermsOfUseClicked().observe(this, ev -> {
            showTermsOfUse();
        });
    }

    private void markOnboardingCompleted() {
        getSharedPreferences("loisto", Context.MODE_PRIVATE)
                .edit().putBoolean(SHARED_PREFERENCE_KEY_ONBOARDING_COMPLETED, true).apply();
    }

    private void showTermsOfUse() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_url)));
        startActivity(intent);
    }

    /**
     * After recreation the fragment manager has already restored a fragment here, so a new one is
     * added only when none exists; the same holds for the poi container.
     */
    private void initHarbourFragment() {
        final Fragment currentHarbourFragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_harbour_container);

        if (currentHarbourFragment == null) {
            Fragment newFragment = new HarbourFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_harbour_container, newFragment).commit();
        }
    }

    private void initPoiFragment() {
        final Fragment currentPoiFragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_poi_container);

        if (currentPoiFragment == null) {
            Fragment newFragment = new PoiFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_poi_container, newFragment).commit();
        }
    }

    /**
     * Tab changes after state is saved are ignored, since committing a transaction then would
     * throw.
     */
    @Override
    public void onTabSelected(int tabId) {
        if (getSupportFragmentManager().isStateSaved())
            return;

        // The map tab only toggles containers and keeps the map fragment. Each other tab creates a
        // new fragment on every selection, passing the current intent's extras as its arguments.
        if (R.id.tab_map == tabId) {
            showMapTab(null);
        } else if (R.id.tab_bookmarks == tabId) {
            onTabClick();
            Fragment newFragment = new BookmarksFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                newFragment.setArguments(getIntent().getExtras());
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newFragment).commit();
        } else if (R.id.tab_search == tabId) {
            onTabClick();
            Fragment newFragment = new SearchFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                newFragment.setArguments(getIntent().getExtras());
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newFragment).commit();
        } else if (R.id.tab_settings == tabId) {
            onTabClick();
            final Fragment newFragment = new SettingsFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                newFragment.setArguments(getIntent().getExtras());
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newFragment).commit();
        }

    }

    /**
     * The runnable is attached to the removal transaction only, so it runs only when a list
     * fragment was present to remove.
     */
    private void showMapTab(Runnable afterMapTabIsShownRunnable) {
        EventBus.getDefault().post(new OnMapTabClickEvent());
        findViewById(R.id.map_fragment_container).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_container).setVisibility(View.GONE);
        final Fragment previousFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (previousFragment != null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().remove(previousFragment);
            if (afterMapTabIsShownRunnable != null)
                fragmentTransaction.runOnCommit(afterMapTabIsShownRunnable);
            fragmentTransaction.commit();
        }
    }

    /**
     * Closes the harbour card before a list tab covers the map.
     */
    private void onTabClick() {
        EventBus.getDefault().post(new CloseHarbourViewEvent());
        bottomBar.setVisibility(View.VISIBLE);
        findViewById(R.id.map_fragment_container).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfflineMapDownloadFinished(OfflineMapAssetDownloadFinishedEvent event) {
        offlineStylesManager.updateDownloadState(event.getReferenceId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionActiveEvent(SubscriptionActiveEvent event) {
        // An active event validates the given token with the server, and an inactive one shows the
        // subscription page.
        if (event.isActive())
            validateSubscription(event.getPurchaseToken());
        else
            updateViewBasedOnSubscriptionState(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled.
        switch (requestCode) {
            case PermissionManagerImpl.PERMISSIONS_LOCATION: {
                // This is the location request. An empty result, e.g. a cancelled
                // dialog, counts as a refusal.
                boolean permissionsGranted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!permissionsGranted) {
                    userRefusedLocationPermission = true;
                } else {
                    userRefusedLocationPermission = false;
                }
                EventBus.getDefault().post(new LocationPermissionEvent(permissionsGranted));
                break;
            }
        }
    }

    @Override
    public void showHarbourCardAnimated() {
        CardAnimationKt.showCard(harbourContainer, 400);
    }

    @Override
    public void hideHarbourCardAnimated(final Runnable animationEnded) {
        CardAnimationKt.hideCard(harbourContainer, animationEnded, 100);
    }

    @Override
    public void showPoiCardAnimated() {
        CardAnimationKt.showCard(poiContainer, 400);
    }

    @Override
    public void hidePoiCardAnimated(final Runnable animationEnded) {
        CardAnimationKt.hideCard(poiContainer, animationEnded, 100);
    }

    @Override
    public void onBackPressed() {
        Fragment overlayFragment = getSupportFragmentManager().findFragmentById(R.id.overlay_container);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.map_fragment_container);
        // The map fragment gets the back press first only when no overlay is open; if it returns
        // false, the default handling runs. An open overlay was added to the back stack, so the
        // default pop closes it.
        if (overlayFragment == null && fragment != null && fragment instanceof LoistoMapFragment) {
            if (!((LoistoMapFragment) fragment).onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Online, purchases are refreshed, or billing is set up, before the stored token is
        // validated. Offline, connectivity updates are watched until the device comes online.
        wasConnected = networkManager.getIsConnected();
        if (wasConnected) {
            if (subscriptionManager.getIabHelper() != null && subscriptionManager.isIabSetup()) {
                subscriptionManager.getIabHelper().queryPurchases();
            } else {
                BillingImpl billing = new BillingImpl(this, "loisto.sub.yearly", purchaseListener);
                subscriptionManager.setupIAB(billing);
            }
            validateSubscription(realmDatabaseManager.getSettings().getSubscriptionPurchaseToken());
        } else {
            registerNetworkManager();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The network listener is active only between resume and pause.
        unregisterNetworkManager();
    }

    private void registerNetworkManager() {
        networkManager.addListener(this);
        networkManager.registerForConnectivityUpdates();
    }

    private void unregisterNetworkManager() {
        networkManager.removeLister(this);
        networkManager.unregisterForConnectivityUpdates();
    }

    @Override
    public void onConnectedChanged(boolean isConnected) {
        // Only the offline-to-online step triggers validation, after which listening stops until
        // the next offline resume.
        if (!wasConnected && isConnected) {
            validateSubscription(realmDatabaseManager.getSettings().getSubscriptionPurchaseToken());
            unregisterNetworkManager();
        }
        wasConnected = isConnected;
    }

    /**
     * Without a thread mode, the event bus delivers this on the posting thread.
     */
    @Subscribe
    public void onSettingsChanged(RealmDatabaseManager.SettingsChangedEvent changedEvent) {
        settingsReporter.report(changedEvent.getSettings());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowShareTutorial(ShowShareTutorialEvent event) {
        setShareTutorialVisibility(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSavedTrace(final TrackOpenEvent event) {

        // Opening a track is ignored while bookmarks are in selection mode.
        if ((bookmarksViewModel == null || !bookmarksViewModel.getState().getValue().getSelectMode())) {

            // The map tab is selected, and the zoom event is posted only once the list fragment's
            // removal commits, so the map is visible when it zooms.
            bottomBar.selectTabAtPosition(0);

            Runnable runWhenMapIsShown = () ->
                    EventBus.getDefault().post(new TrackOpenZoomOnMapEvent(event.getTrack()));

            showMapTab(runWhenMapIsShown);

        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so later event handlers see null.
        bookmarksViewModel = null;
        super.onDestroy();
        // Ends billing with the activity.
        subscriptionManager.onDestroy();
    }

    /**
     * Marker events carrying no data. The first shows the tutorial overlay; the second is posted
     * when the user starts the tutorial.
     */
    public static class ShowShareTutorialEvent {
    }

    public static class ShareTutorialStartedEvent {
    }

    @Override
    public BottomBar getBottomBar() {
        return bottomBar;
    }

    @Override
    public FrameLayout getHarbourContainer() {
        return harbourContainer;
    }

    public boolean isUserRefusedLocationPermission() {
        return userRefusedLocationPermission;
    }

    public PermissionManager getPermissionManager() {
        return permissionManager;
    }

    /**
     * Animates only a real change of state: fade-in from GONE, fade-out from VISIBLE. The view
     * stays VISIBLE during the fade-out and becomes GONE only in onAnimationEnd, so a second hide
     * during the fade starts another fade-out.
     */
    private void setShareTutorialVisibility(boolean visible) {

        final int currentVisibility = shareTutorialContainer.getVisibility();


        if (visible && currentVisibility == View.GONE) {

            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

            shareTutorialContainer.setVisibility(View.VISIBLE);
            shareTutorialContainer.startAnimation(animation);


        } else if (!visible && currentVisibility == View.VISIBLE) {
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shareTutorialContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            shareTutorialContainer.startAnimation(animation);
        }
    }

    private void handleIntentExtras() {
        Intent intent = getIntent();
        // An activity may have no intent, so nothing is imported then.
        if (intent == null)
            return;
        boolean handled = handleImportGPXIntent(intent);
        Log.i(TAG, "handleIntentExtras: intent=" + intent + " handled=" + handled);
    }

    /**
     * Accepts only SEND or SEND_MULTIPLE with a GPX media type, and collects EXTRA_STREAM values
     * that are Uris, dropping anything else. It returns false when no Uri remains, for example a
     * multiple send whose list is null.
     */
    private boolean handleImportGPXIntent(Intent intent) {
        String action = intent.getAction();
        boolean actionSend = Intent.ACTION_SEND.equals(action);
        boolean actionSendMultiple = Intent.ACTION_SEND_MULTIPLE.equals(action);
        if (!actionSend && !actionSendMultiple)
            return false;
        String typeIntent = intent.getType();
        MediaType mediaType = typeIntent != null ? MediaType.of(typeIntent) : null;
        if (mediaType != MediaType.GPX)
            return false;

        List<Uri> uris = new ArrayList<>();
        if (actionSendMultiple) {
            List<Parcelable> list = IntentKt.getParcelableArrayListExtraCompat(intent, Intent.EXTRA_STREAM, Parcelable.class);
            if (list != null) {
                for (Parcelable parcelable : list) {
                    if (parcelable instanceof Uri)
                        uris.add((Uri) parcelable);
                }
            }
        } else {
            Parcelable parcelable = IntentKt.getParcelableExtraCompat(intent, Intent.EXTRA_STREAM, Parcelable.class);
            if (parcelable instanceof Uri)
                uris.add((Uri) parcelable);
        }
        if (uris.isEmpty())
            return false;

        // Removing the stream means later calls on this same Intent object, for example through
        // onNewIntent or a tab's arguments, find nothing to import again.
        intent.removeExtra(Intent.EXTRA_STREAM);
        handleImportGPX(uris);
        return true;
    }

    private void handleImportGPX(List<Uri> uris) {
        Iterator<Uri> uriIterator = uris.iterator();
        // Streams are opened lazily, one per Uri as the consumer advances. A missing file becomes
        // a right-side value instead of an exception, so the consumer decides how to treat it.
        Iterator<Either<InputStream, FileNotFoundException>> inputs = new Iterator<Either<InputStream, FileNotFoundException>>() {
            @Override
            public boolean hasNext() {
                return uriIterator.hasNext();
            }

            @Override
            public Either<InputStream, FileNotFoundException> next() {
                Uri source = uriIterator.next();
                try {
                    return Either.fromLeft(getContentResolver().openInputStream(source));
                } catch (FileNotFoundException e) {
                    return Either.fromRight(e);
                }
            }
        };
        Toast.makeText(MainActivity.this, R.string.import_started_toast, Toast.LENGTH_LONG).show();
        // The Boolean result chooses the success or error toast.
        bookmarksViewModel.doImport(inputs, result -> {
            int res;
            if (result.booleanValue()) {
                res = R.string.import_success_toast;
            } else {
                res = R.string.import_error_toast;
            }
            Toast.makeText(MainActivity.this, res, Toast.LENGTH_LONG).show();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHarbourImageClicked(OnHarbourImageClickedEvent event) {
        Bundle args = new Bundle();
        // The image URL is passed under "if_image". Adding to the back stack lets the back button
        // close the overlay through onBackPressed.
        args.putString("if_image", event.getImage().getUrl());
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.overlay_container, ImageFragment.class, args)
                .addToBackStack(null)
                .commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseOverlayEvent(CloseOverlayEvent event) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The overlay is removed directly rather than by popping the back stack, and the
        // transaction is committed even when it is empty.
        final Fragment fragmentById = fragmentManager.findFragmentById(R.id.overlay_container);
        if (fragmentById != null)
            transaction.remove(fragmentById);
        transaction.commit();
    }
}
