/*
 * Dagger module that builds the map presenter from a user location manager, a settings repository
 * and an offline map repository.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.data.repository.OfflineMapRepository;
import com.welrovel.loisto.data.repository.SettingsRepository;
import com.welrovel.loisto.managers.UserLocationManager;
import com.welrovel.loisto.presentation.presenter.MapPresenter;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PresentationModule {

    /**
     * With singleton scope, a component reuses one MapPresenter for every consumer instead of
     * building one per injection.
     */
    @Provides @Singleton
    MapPresenter provideHarbourLayerManager(UserLocationManager userLocationManager,
                                            SettingsRepository settingsRepository,
                                            OfflineMapRepository offlineMapRepository) {
        return new MapPresenter(userLocationManager, settingsRepository, offlineMapRepository);
    }
}
