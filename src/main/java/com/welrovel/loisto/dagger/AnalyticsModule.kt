/*
 * Builds the analytics reporters, each wrapping the FirebaseAnalytics instance obtained for the
 * application. All reporter providers but CoastalReporter are unscoped, so every injection point
 * gets its own new reporter object. CoastalReporter is @Singleton, so one instance is shared by
 * everything injected from the component that installs this module.
 */
package com.welrovel.loisto.dagger

import com.google.firebase.analytics.FirebaseAnalytics
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.analytics.CoastalReporter
import com.welrovel.loisto.analytics.LocationReporter
import com.welrovel.loisto.analytics.OnboardingReporter
import com.welrovel.loisto.analytics.OnlineMapStyleReporter
import com.welrovel.loisto.analytics.RouteReporter
import com.welrovel.loisto.analytics.SearchReporter
import com.welrovel.loisto.analytics.SettingsReporter
import com.welrovel.loisto.analytics.ShareReporter
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AnalyticsModule {

    /**
     * Unscoped, yet FirebaseAnalytics.getInstance hands back one shared instance per app, so every
     * reporter ends up wrapping the same analytics object.
     */
    @Provides
    fun provideFirebaseAnalytics(app: LoistoApplication): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(app)

    /**
     * A new SettingsReporter per injection; any state it keeps is not seen by other consumers.
     */
    @Provides
    fun provideSettingsReporter(firebaseAnalytics: FirebaseAnalytics): SettingsReporter =
        SettingsReporter(firebaseAnalytics)

    @Provides
    fun provideOnlineMapStyleReporter(firebaseAnalytics: FirebaseAnalytics): OnlineMapStyleReporter =
        OnlineMapStyleReporter(firebaseAnalytics)

    @Provides
    fun provideOnboardingReporter(firebaseAnalytics: FirebaseAnalytics): OnboardingReporter =
        OnboardingReporter(firebaseAnalytics)

    /**
     * The only scoped reporter: one CoastalReporter is created on first request and reused for the
     * life of the singleton component, so any state it keeps persists across activities and
     * fragments.
     */
    @Provides
    @Singleton
    fun provideCoastalReporter(firebaseAnalytics: FirebaseAnalytics): CoastalReporter =
        CoastalReporter(firebaseAnalytics)

    @Provides
    fun provideLocationReporter(firebaseAnalytics: FirebaseAnalytics): LocationReporter =
        LocationReporter(firebaseAnalytics)

    @Provides
    fun provideRouteReporter(firebaseAnalytics: FirebaseAnalytics): RouteReporter =
        RouteReporter(firebaseAnalytics)

    @Provides
    fun provideSearchReporter(firebaseAnalytics: FirebaseAnalytics): SearchReporter =
        SearchReporter(firebaseAnalytics)

    @Provides
    fun provideShareReporter(firebaseAnalytics: FirebaseAnalytics): ShareReporter =
        ShareReporter(firebaseAnalytics)
}
