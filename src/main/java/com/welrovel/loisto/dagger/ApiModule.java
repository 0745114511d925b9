/*
 * Wires the app's network, storage and style services for injection. The database manager supplies
 * the access token that the OkHttp client adds to requests. The client and a Gson instance go into
 * Retrofit, and Retrofit, the database manager and the locale manager make the API manager. The
 * offline styles manager builds on that API manager plus file downloads, and a separate Room
 * database supplies the layers DAO. Every binding here except the time value is a singleton.
 */
package com.welrovel.loisto.dagger;

import android.os.Handler;
import android.os.Looper;

import androidx.room.Room;

import com.google.gson.Gson;
import com.welrovel.loisto.BuildConfig;
import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.database.LayersDataAccessObject;
import com.welrovel.loisto.database.LayersDatabase;
import com.welrovel.loisto.managers.ApiManager;
import com.welrovel.loisto.managers.FilesDownloadManager;
import com.welrovel.loisto.managers.LocaleManager;
import com.welrovel.loisto.managers.MapStyleManager;
import com.welrovel.loisto.managers.MapStyleManagerImpl;
import com.welrovel.loisto.managers.OfflineStylesManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's server (BuildConfig.API_BASE_URL) and the stores that go with it.
 */
@dagger.Module
public class ApiModule {

    /**
     * File name Room uses inside the app's database directory; changing it opens a new, empty
     * database and leaves the old file behind.
     */
    private static final String LAYERS_DATABASE_NAME = "layers.db";

    @Singleton
    @Provides
    RealmDatabaseManager provideDatabaseManager() {
        // The manager is handed the process-wide default EventBus rather than a bus of its own.
        return new RealmDatabaseManager(EventBus.getDefault());
    }

    @Singleton
    @Provides
    Gson provideGson() {
        return new Gson();
    }

    /**
     * Once the server has validated the subscription, its access token goes with every request.
     */
    @Singleton
    @Provides
    OkHttpClient provideOkHttpClient(RealmDatabaseManager dbManager) {
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // The token is read on every request, not when the client is built, so a token
                    // saved after startup takes effect on the next call without rebuilding the
                    // client.
                    String token = dbManager.getSettings().getSubscriptionAccessToken();
                    // With no token the request goes out unchanged; otherwise header() replaces
                    // any Authorization header already set, so token abc gives "Authorization:
                    // Bearer abc".
                    return chain.proceed(token == null ? chain.request()
                            : chain.request().newBuilder().header("Authorization", "Bearer " + token).build());
                })
                .build();
    }

    /**
     * Callbacks run on the main thread, as Retrofit does on Android.
     */
    @Singleton
    @Provides
    Retrofit provideLoistoRetrofit(Gson gson, OkHttpClient client) {
        // Posting to the main looper's Handler is the whole executor; the boolean that post()
        // returns is dropped by the method reference.
        Handler mainThread = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL whose path does not end in a slash, so
        // BuildConfig.API_BASE_URL must keep its trailing slash.
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.API_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(mainThread::post)
                .build();
    }

    @Singleton
    @Provides
    ApiManager provideApiManager(Retrofit retrofit, RealmDatabaseManager dbManager, LocaleManager localeManager) {
        return new ApiManager(retrofit, dbManager, localeManager);
    }

    @Singleton
    @Provides
    FilesDownloadManager provideFilesDownloadManager(LoistoApplication application) {
        return new FilesDownloadManager(application);
    }

    @Singleton
    @Provides
    OfflineStylesManager provideOfflineStylesManager(ApiManager apiManager, RealmDatabaseManager dbManager,
                                                     FilesDownloadManager filesDownloadManager) {
        return new OfflineStylesManager(apiManager, dbManager, filesDownloadManager);
    }

    /**
     * Seconds since the epoch, read anew on every injection.
     */
    @Provides
    @UnixTime
    Long provideUnixTime() {
        // Integer division truncates the milliseconds, so 12,999 ms gives 12, not 13.
        return System.currentTimeMillis() / 1000L;
    }

    @Singleton
    @Provides
    MapStyleManager provideMapStyleManager() {
        return new MapStyleManagerImpl();
    }

    @Singleton
    @Provides
    LayersDatabase provideLayerRoomDatabase(LoistoApplication application) {
        // Room opens the file on first use, not here, and without allowMainThreadQueries any DAO
        // call made on the main thread throws.
        return Room.databaseBuilder(application, LayersDatabase.class, LAYERS_DATABASE_NAME).build();
    }

    @Singleton
    @Provides
    LayersDataAccessObject provideDao(LayersDatabase database) {
        return database.layersDao();
    }
}
