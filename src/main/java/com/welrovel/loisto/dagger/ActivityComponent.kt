/*
 * Declares the activity-level Dagger subcomponent, built only after a MainActivity is bound
 * through its Builder and living for the ActivityScope. ActivityModule supplies its graph. From
 * it, callers get the map and fragment child component factories and the view-model provider
 * factory. It also injects the six listed fragments.
 */
package com.welrovel.loisto.dagger

import com.welrovel.loisto.ui.HarbourInfoFragment
import com.welrovel.loisto.ui.LoistoMapFragment
import com.welrovel.loisto.ui.MainActivity
import com.welrovel.loisto.ui.PlacesFragment
import com.welrovel.loisto.ui.RoutesFragment
import com.welrovel.loisto.ui.SettingsTabSetupFragment
import com.welrovel.loisto.ui.TrackFragment
import com.welrovel.loisto.ui.view_model.LoistoViewModelProvider
import dagger.BindsInstance
import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [ActivityModule::class])
interface ActivityComponent {

    /**
     * Each call returns a new builder; map and style must be set on it before build().
     */
    fun mapComponentBuilder(): MapComponent.Builder
    fun fragmentComponentFactory(): FragmentComponent.Factory
    fun viewModelProviderFactory(): LoistoViewModelProvider.Factory

    fun inject(fragment: HarbourInfoFragment)
    fun inject(fragment: LoistoMapFragment)
    fun inject(fragment: PlacesFragment)
    fun inject(fragment: RoutesFragment)
    fun inject(fragment: TrackFragment)
    fun inject(fragment: SettingsTabSetupFragment)

    @Subcomponent.Builder
    interface Builder {
        fun build(): ActivityComponent

        // Must be called before build(); the generated builder fails on build() if the activity
        // was never set.
        @BindsInstance
        fun activity(activity: MainActivity): Builder
    }
}
