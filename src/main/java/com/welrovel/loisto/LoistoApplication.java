/*
 * Application subclass that sets up process-wide services at startup. onCreate builds a Dagger API
 * component and opens the places database from a bundled asset. It then sets the default Realm
 * configuration, initialises Mapbox and installs a global RxJava error handler. The component and
 * the database are exposed through getters and stay null until onCreate has run. The class also
 * supplies the current locale, a one-decimal number format and a share-tutorial flag kept in
 * SharedPreferences.
 */
package com.welrovel.loisto;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.welrovel.loisto.dagger.ApiComponent;
import com.welrovel.loisto.dagger.DaggerApiComponent;
import com.welrovel.loisto.database.PlacesDatabase;
import com.welrovel.loisto.database.PlacesDatabaseKt;
import com.welrovel.loisto.database.migrations.AppMigration;
import com.welrovel.loisto.managers.LocaleManager;
import com.welrovel.loisto.util.ConfigurationKt;
import com.mapbox.mapboxsdk.Mapbox;

import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.NumberFormat;
import java.util.Locale;

public class LoistoApplication extends Application implements LocaleManager {
    private static final String TAG = LoistoApplication.class.getSimpleName();
    public static final String SHARED_PREFERENCES_NAME = "loisto";
    private static final String SHARED_PREFERENCES_KEY_SHARE_TUTORIAL_COMPLETED = "share_tutorial_completed";
    private ApiComponent apiComponent;
    private PlacesDatabase database;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        apiComponent = DaggerApiComponent.builder()
                                         .application(this)
                                         .build();
        database = PlacesDatabaseKt.createPlacesDatabaseFromAsset(this, "paikannimet.db");

        Realm.init(this);

        // Realm runs AppMigration when it opens an existing file whose schema version is below 13.
        final RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .schemaVersion(13)
                .migration(new AppMigration())
                .build();

        Realm.setDefaultConfiguration(realmConfiguration);

        Mapbox.getInstance(getApplicationContext(), "YOUR_MAPBOX_ACCESS_TOKEN");

        // Errors that reach RxJava with nowhere to go are logged as warnings instead of going to
        // RxJava's default handler, which crashes the process.
        RxJavaPlugins.setErrorHandler(e -> Log.w(TAG, String.format("Unhandled Reactive X error: %s", e.getMessage()), e));
    }

    public ApiComponent getApiComponent() {
        return apiComponent;
    }

    public PlacesDatabase getPlacesDatabase() {
        return database;
    }

    /**
     * Uses the system display density and truncates. For example, 75 px at density 2.0 gives 37.5,
     * which becomes 37 dp.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public Locale getLocale() {
        return ConfigurationKt.getCurrentLocale(getResources().getConfiguration());
    }

    /**
     * Returns a new instance on each call, with exactly one fraction digit. For example, 3 formats
     * as 3.0 in an English locale.
     */
    public NumberFormat getNumberFormat() {
        final NumberFormat numberFormat = NumberFormat.getNumberInstance(getLocale());
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setMinimumFractionDigits(1);
        return numberFormat;
    }

    /**
     * apply writes to disk asynchronously, but the in-memory value is visible to
     * isShareTutorialCompleted at once.
     */
    public void setShareTutorialCompleted(boolean shareTutorialCompleted) {
        getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SHARED_PREFERENCES_KEY_SHARE_TUTORIAL_COMPLETED, shareTutorialCompleted)
                .apply();
    }

    /**
     * Returns false when the flag has never been written.
     */
    public boolean isShareTutorialCompleted() {
        return getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean(SHARED_PREFERENCES_KEY_SHARE_TUTORIAL_COMPLETED, false);
    }
}
