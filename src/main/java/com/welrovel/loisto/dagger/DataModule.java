/*
 * Binds the data-layer repository interfaces. Settings go through an implementation that wraps the
 * database manager, and offline maps are served by the offline styles manager itself.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.data.repository.OfflineMapRepository;
import com.welrovel.loisto.data.repository.SettingsRepository;
import com.welrovel.loisto.data.repository.SettingsRepositoryImpl;
import com.welrovel.loisto.managers.OfflineStylesManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DataModule {

    @Singleton
    @Provides
    SettingsRepository provideSettingsRepository(RealmDatabaseManager dbManager) {
        // Built once and shared, so every settings reader sees the same wrapper over the one
        // database manager.
        return new SettingsRepositoryImpl(dbManager);
    }

    /**
     * The offline styles manager is the repository of the charts it has stored.
     */
    @Singleton
    @Provides
    OfflineMapRepository provideOfflineMapRepository(OfflineStylesManager offlineStylesManager) {
        // Returning the argument unchanged makes this repository the very object injected as
        // OfflineStylesManager.
        return offlineStylesManager;
    }
}
