/*
 * Logs a view-search-results event for one result the user opened. The event records the search
 * term, the result's position in the list, its name, and whether it is a harbour or a place.
 */
package com.welrovel.loisto.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.welrovel.loisto.data.model.Place
import com.welrovel.loisto.database.Harbour
import com.torsaro.Either
import com.torsaro.merge

class SearchReporter(
    private val firebaseAnalytics: FirebaseAnalytics
) {

    fun reportSearchResultViewed(
        term: String,
        index: Int,
        item: Either<Harbour, Place>
    ) {
        val parameters = Bundle().apply {
            putString(FirebaseAnalytics.Param.SEARCH_TERM, term)
            // The index is sent as text rather than as a number parameter.
            putString(FirebaseAnalytics.Param.INDEX, index.toString())
            // Left values are harbours and right values are places, matching the type parameters
            // of Either, and each side reports its own name field.
            putString(
                FirebaseAnalytics.Param.ITEM_NAME,
                item.merge(
                    onLeft = { it.name },
                    onRight = { it.name }
                )
            )
            putString(
                FirebaseAnalytics.Param.CONTENT_TYPE,
                item.merge(
                    onLeft = { CONTENT_TYPE_HARBOUR },
                    onRight = { CONTENT_TYPE_PLACE }
                )
            )
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, parameters)
    }

    companion object {
        private const val CONTENT_TYPE_HARBOUR = "harbour"
        private const val CONTENT_TYPE_PLACE = "place"
    }
}
