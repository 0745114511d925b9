/*
 * Declares a per-fragment subcomponent created by its Factory from a bound Fragment. It exposes a
 * HarbourInfoAdapter and injects ImageFragment, with FragmentModule turning the bound fragment
 * into a Glide RequestManager for them.
 */
package com.welrovel.loisto.dagger

import androidx.fragment.app.Fragment
import com.welrovel.loisto.ui.ImageFragment
import com.welrovel.loisto.ui.adapters.HarbourInfoAdapter
import dagger.BindsInstance
import dagger.Subcomponent

@FragmentScope
@Subcomponent(modules = [FragmentModule::class])
interface FragmentComponent {

    fun harbourInfoAdapter(): HarbourInfoAdapter
    fun inject(fragment: ImageFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(@BindsInstance fragment: Fragment): FragmentComponent
    }
}
