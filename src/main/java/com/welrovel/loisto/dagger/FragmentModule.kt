/*
 * Derives a Glide RequestManager from the fragment bound in FragmentComponent, so image loads
 * follow that fragment's lifecycle.
 */
package com.welrovel.loisto.dagger

import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module
abstract class FragmentModule {

    @Module
    companion object {

        @Provides
        @JvmStatic
        fun provideRequestManager(fragment: Fragment): RequestManager {
            // Glide.with throws if the fragment has no context yet, so this must only be resolved
            // after attachment.
            return Glide.with(fragment)
        }
    }
}
