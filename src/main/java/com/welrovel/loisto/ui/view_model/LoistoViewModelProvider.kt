package com.welrovel.loisto.ui.view_model

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * A ViewModelProvider over the given owner that builds the app's view models with the injected
 * factory.
 */
class LoistoViewModelProvider @AssistedInject constructor(
    @Assisted owner: ViewModelStoreOwner,
    factory: ViewModelProvider.Factory
) : ViewModelProvider(owner, factory) {

    @AssistedFactory
    interface Factory {
        fun create(owner: ViewModelStoreOwner): LoistoViewModelProvider
    }
}
