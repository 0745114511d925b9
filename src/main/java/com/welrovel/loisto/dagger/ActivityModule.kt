/*
 * Supplies activity-level bindings: the MainActivity as an unqualified Context, and a
 * BookmarksViewModel fetched through the view-model provider factory. It also registers
 * MapComponent and FragmentComponent as children of the component that installs it.
 */
package com.welrovel.loisto.dagger

import android.content.Context
import com.welrovel.loisto.ui.MainActivity
import com.welrovel.loisto.ui.view_model.BookmarksViewModel
import com.welrovel.loisto.ui.view_model.LoistoViewModelProvider
import dagger.Binds
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module(subcomponents = [MapComponent::class, FragmentComponent::class])
abstract class ActivityModule {

    @Binds
    abstract fun bindActivityContext(activity: MainActivity): Context

    @Module
    companion object {

        @Provides
        @JvmStatic
        fun provideBookmarksViewModel(
            mainActivity: MainActivity,
            viewModelProviderFactory: LoistoViewModelProvider.Factory
        ): BookmarksViewModel {
            // Unscoped, so Dagger calls this again on every request; whether callers share one
            // view model rests on what the created provider's get returns.
            return viewModelProviderFactory.create(mainActivity)
                .get(BookmarksViewModel::class.java)
        }
    }
}
