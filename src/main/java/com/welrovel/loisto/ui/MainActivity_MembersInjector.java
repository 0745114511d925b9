/*
 * Fills MainActivity's dependency fields through Dagger's MembersInjector contract. Providers are
 * stored when the injector is constructed, and injectMembers later pulls one value from each
 * Provider in a fixed order and writes it into the activity through static per-field methods. The
 * activity component builder is passed on as a Provider, so the activity can create its component
 * whenever it needs one. The injector holds no per-activity state and can be reused across
 * activities.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.analytics.SettingsReporter;
import com.welrovel.loisto.dagger.ActivityComponent;
import com.welrovel.loisto.managers.ApiManager;
import com.welrovel.loisto.managers.NetworkManager;
import com.welrovel.loisto.managers.OfflineStylesManager;
import com.welrovel.loisto.managers.PermissionManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.managers.SubscriptionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<RealmDatabaseManager> realmDatabaseManagerProvider;

  private final Provider<OfflineStylesManager> offlineStylesManagerProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<SettingsReporter> settingsReporterProvider;

  /**
   * Kept as a Provider and handed to the activity unchanged, so no ActivityComponent.Builder is
   * created during injection.
   */
  private final Provider<ActivityComponent.Builder> activityComponentProvider;

  /**
   * Stores each Provider without null checks, so a missing one only shows up as a
   * NullPointerException inside injectMembers. The parameter order must match create and
   * injectMembers.
   */
  public MainActivity_MembersInjector(Provider<RealmDatabaseManager> realmDatabaseManagerProvider,
      Provider<OfflineStylesManager> offlineStylesManagerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<SettingsReporter> settingsReporterProvider,
      Provider<ActivityComponent.Builder> activityComponentProvider) {
    this.realmDatabaseManagerProvider = realmDatabaseManagerProvider;
    this.offlineStylesManagerProvider = offlineStylesManagerProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.settingsReporterProvider = settingsReporterProvider;
    this.activityComponentProvider = activityComponentProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider,
      Provider<OfflineStylesManager> offlineStylesManagerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<SettingsReporter> settingsReporterProvider,
      Provider<ActivityComponent.Builder> activityComponentProvider) {
    return new MainActivity_MembersInjector(realmDatabaseManagerProvider, offlineStylesManagerProvider, subscriptionManagerProvider, apiManagerProvider, permissionManagerProvider, networkManagerProvider, settingsReporterProvider, activityComponentProvider);
  }

  /**
   * Calls get() on each Provider in order, realmDatabaseManager first and settingsReporter last,
   * and writes each result immediately. If a get() throws partway through, the earlier fields are
   * already set and the later ones are not. Repeated calls request fresh values from each Provider
   * and overwrite the fields.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectRealmDatabaseManager(instance, realmDatabaseManagerProvider.get());
    injectOfflineStylesManager(instance, offlineStylesManagerProvider.get());
    injectSubscriptionManager(instance, subscriptionManagerProvider.get());
    injectApiManager(instance, apiManagerProvider.get());
    injectPermissionManager(instance, permissionManagerProvider.get());
    injectNetworkManager(instance, networkManagerProvider.get());
    injectSettingsReporter(instance, settingsReporterProvider.get());
    // Passes the Provider itself instead of calling get(), matching the Provider-typed field in
    // MainActivity.
    injectActivityComponentProvider(instance, activityComponentProvider);
  }

  /**
   * Plain field writes with no checks. They require the activity fields to be visible within this
   * package and can set a single dependency without an injector.
   */
  public static void injectRealmDatabaseManager(MainActivity instance,
      RealmDatabaseManager realmDatabaseManager) {
    instance.realmDatabaseManager = realmDatabaseManager;
  }

  public static void injectOfflineStylesManager(MainActivity instance,
      OfflineStylesManager offlineStylesManager) {
    instance.offlineStylesManager = offlineStylesManager;
  }

  public static void injectSubscriptionManager(MainActivity instance,
      SubscriptionManager subscriptionManager) {
    instance.subscriptionManager = subscriptionManager;
  }

  public static void injectApiManager(MainActivity instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectPermissionManager(MainActivity instance,
      PermissionManager permissionManager) {
    instance.permissionManager = permissionManager;
  }

  public static void injectNetworkManager(MainActivity instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectSettingsReporter(MainActivity instance,
      SettingsReporter settingsReporter) {
    instance.settingsReporter = settingsReporter;
  }

  public static void injectActivityComponentProvider(MainActivity instance,
      Provider<ActivityComponent.Builder> activityComponentProvider) {
    instance.activityComponentProvider = activityComponentProvider;
  }
}
