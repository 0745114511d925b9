/*
 * Lets a ViewModelProvider build BookmarksViewModel with the event bus, database manager and GPX
 * use-case factories passed in once at construction, and rejects every other requested class.
 */
package com.welrovel.loisto.ui.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welrovel.loisto.gpx.ExportToGPXUseCase
import com.welrovel.loisto.gpx.ImportFromGPXUseCase
import com.welrovel.loisto.managers.RealmDatabaseManager
import org.greenrobot.eventbus.EventBus

class LoistoViewModelFactory(private val eventBus: EventBus, private val realmDatabaseManager: RealmDatabaseManager,
                             private val exportToGPXUseCaseFactory: ExportToGPXUseCase.Factory,
                             private val importFromGPXUseCaseFactory: ImportFromGPXUseCase.Factory
                             ) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes when modelClass is BookmarksViewModel or one of its supertypes, so the
        // unchecked cast to T holds and any other class throws.
        if (modelClass.isAssignableFrom(BookmarksViewModel::class.java)) {
            return BookmarksViewModel(eventBus, realmDatabaseManager, exportToGPXUseCaseFactory, importFromGPXUseCaseFactory) as T
        } else {
            throw IllegalArgumentException("cannot instantiate class ${modelClass.name}")
        }
    }
}
