/*
 * Holds the display state of a vessel detail card as LiveData, derived from the selected vessel,
 * the chosen speed unit and a clock value refreshed on the main thread. At construction a runnable
 * is posted to the main looper; it writes the current time and reposts itself until onCleared
 * removes it. Mediators merge isHidden and isExpanded into two visibility values, vessel and
 * speedUnit into the speed text, and vessel and the clock into the age text. The other texts map
 * the vessel directly and fall back to the shared no-value string when the vessel or the field is
 * null.
 */
package com.welrovel.loisto.ui.views

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.welrovel.loisto.R
import com.welrovel.loisto.presentation.model.Vessel
import com.welrovel.loisto.util.color
import com.welrovel.loisto.util.drawable
import java.util.Locale

class VesselCardViewModel(val app: Application) : AndroidViewModel(app) {

    private val handler = Handler(Looper.getMainLooper())
    private val currentTimePublisher = CurrentTimePublisher()
    private val currentTimeMillis = MutableLiveData<Long>()

    init {
        // One post starts the chain because run() schedules its own next call; posting rather than
        // calling run() directly delivers the first clock value on a later pass of the main loop.
        handler.post(currentTimePublisher)
    }

    // Republishes the current time every 30 seconds so the "updated x mins ago" text stays current.
    private inner class CurrentTimePublisher : Runnable {

        override fun run() {
            currentTimeMillis.value = System.currentTimeMillis()
            handler.postDelayed(this, 30_000)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Without removing it, the handler queue would keep holding the inner runnable, and with
        // it this ViewModel, and keep ticking after the card is gone.
        handler.removeCallbacks(currentTimePublisher)
    }

    val vessel = MutableLiveData<Vessel?>()
    val speedUnit = MutableLiveData<String?>()

    val isHidden: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().also { it.value = true }
    }

    val isExpanded: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().also { it.value = false }
    }

    fun onExpandClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        isExpanded.value = true
    }

    fun onCollapseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        isExpanded.value = false
    }

    fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Resetting expansion makes the next shown card start collapsed, and clearing the vessel
        // sends every mapped text back to its no-value fallback.
        isHidden.value = true
        isExpanded.value = false
        vessel.value = null
    }

    private fun MediatorLiveData<Int>.updateCollapsed() {
         // A null state counts as hidden and collapsed, so neither view shows before the flags are
         // set.
         val hidden = isHidden.value ?: true
         val expanded = isExpanded.value ?: false

         value = if (!hidden && !expanded) {
             View.VISIBLE
         } else {
             View.GONE
         }
    }

    private fun MediatorLiveData<Int>.updateFull() {
        val hidden = isHidden.value ?: true
        val expanded = isExpanded.value ?: false

        value = if (!hidden && expanded) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Both sources run the same updater, so either flag change recomputes the value. For example,
     * hidden=false and expanded=true give GONE here and VISIBLE in fullViewVisibility, so at most
     * one of the two views is visible.
     */
    val collapsedViewVisibility: LiveData<Int> by lazy {
        MediatorLiveData<Int>().apply {
            addSource(isHidden) {
                updateCollapsed()
            }

            addSource(isExpanded) {
                updateCollapsed()
            }
        }
    }

    val fullViewVisibility: LiveData<Int> by lazy {
        MediatorLiveData<Int>().apply {
            addSource(isHidden) {
                updateFull()
            }

            addSource(isExpanded) {
                updateFull()
            }
        }
    }

    /**
     * Falls back from the name to the MMSI in decimal, and only uses the no-value string when
     * there is no vessel at all.
     */
    val name: LiveData<String> = vessel.map { vessel ->
        vessel?.name
            ?: vessel?.let { it.mmsi.toString(10) }
            ?: app.resources.getString(R.string.ais_data_no_value)
    }

    val type: LiveData<String> = vessel.map { vessel ->
        vessel?.type?.let { app.resources.getString(it.nameId) }
            ?: app.resources.getString(R.string.ais_data_no_value)
    }

    private fun MediatorLiveData<String>.updateSpeed() {
        value = vessel.value?.speedOverGround?.let { speed ->
            val unit = speedUnit.value
            // Only the exact string "km/h" converts; null or any other unit shows knots. For
            // example, 10 knots gives 18.52001 and is shown as "18.5".
            if (unit == "km/h") {
                val convertedSpeed = speed.knotsToKilometersPerHour()
                val formattedSpeed = String.format("%.1f", convertedSpeed)
                app.resources.getString(R.string.speed_km_per_h, formattedSpeed)
            } else {
                val formattedSpeed = String.format("%.1f", speed)
                app.resources.getString(R.string.speed_kn, formattedSpeed)
            }
        }
            ?: app.resources.getString(R.string.ais_data_no_value)
    }

    val speed: LiveData<String> by lazy {
        MediatorLiveData<String>().apply {
            addSource(vessel) {
                updateSpeed()
            }

            addSource(speedUnit) {
                updateSpeed()
            }
        }
    }

    val course: LiveData<String> = vessel.map { vessel ->
        vessel?.courseOverGround?.let {
            // Pads to three digits with no decimals, so 5.4 becomes "005" and 359.6 rounds to
            // "360".
            val formatted = String.format("%03.0f", it)
            app.resources.getString(R.string.bearing, formatted)
        }
            ?: app.resources.getString(R.string.ais_data_no_value)
    }

    /**
     * Each dimension is formatted on its own, so a missing one shows the no-value text in its slot
     * while the others still show meters.
     */
    val lengthBreadthDraught: LiveData<String> = vessel.map { vessel ->
        distanceInMeters(vessel?.length) +
            " / " + distanceInMeters(vessel?.breadth) +
            " / " + distanceInMeters(vessel?.draught)
    }

    val country: LiveData<String> = vessel.map { vessel ->
        val countryCode = vessel?.countryCode
        val country = countryCode?.let {
            // The English display name of the region is built from the vessel's country code.
            val locale = Locale("en", countryCode)
            locale.displayCountry
        }

        country  ?: app.resources.getString(R.string.ais_data_no_value)
    }

    val status: LiveData<String> = vessel.map { vessel ->
        vessel?.status?.let { app.resources.getString(it.stringId) }
            ?: app.resources.getString(R.string.ais_data_no_value)
    }

    private fun MediatorLiveData<String>.updateDataUpdated() {
        val vessel = vessel.value
        val msg = if (vessel != null) {
            val currentTimeMillis = currentTimeMillis.value ?: 0L
            // Integer division truncates to whole minutes: a gap of 150000 ms gives 2.
            val deltaMinutes = ((currentTimeMillis - vessel.timestamp) / MILLISECONDS_IN_MINUTE).toInt()
            // The delta is passed twice, once to pick the plural form and once as the number in
            // the text.
            app.resources.getQuantityString(R.plurals.ais_data_updated_x_mins_ago, deltaMinutes, deltaMinutes)
                ?: app.resources.getString(R.string.ais_data_no_value)
        } else {
            app.resources.getString(R.string.ais_data_no_value)
        }

        value = msg
    }

    val dataUpdated: LiveData<String> by lazy {
        MediatorLiveData<String>().apply {
            addSource(vessel) {
                updateDataUpdated()
            }

            addSource(currentTimeMillis) {
                updateDataUpdated()
            }
        }
    }

    val coordinates: LiveData<String> = vessel.map { vessel ->
        vessel?.let {
            val locale = app.resources.configuration.locales.let {
                // Uses the first configured locale, which is the preferred one, and falls back to
                // Locale.ROOT when the list is empty.
                if (it.isEmpty) Locale.ROOT else it[0]
            }

            it.coordinates.toLocalizedString(locale)
        }
            ?: app.resources.getString(R.string.ais_data_no_value)
    }

    val typeTextColor: LiveData<Int> = vessel.map { vessel ->
        vessel?.type?.let { app.resources.color(it.textColorId) } ?: Color.BLACK
    }

    val typeBadgeIcon: LiveData<Drawable?> = vessel.map { vessel ->
        vessel?.type?.let { app.resources.drawable(it.badgeIconId) }
    }

    companion object {
        /**
         * 1000 × 60 = 60000 ms.
         */
        private const val MILLISECONDS_IN_MINUTE = 1000.toLong() * 60.toLong()
    }

    /**
     * Multiplies by the number of kilometers in one nautical mile.
     */
    private fun Float.knotsToKilometersPerHour(): Float = this * 1.852001f

    private fun distanceInMeters(distance: Number?): String =
        distance?.let {
            // Formats any numeric dimension to one decimal inside the meters string; a null
            // distance gives the no-value text.
            val formatted = String.format("%.1f", distance)
            app.resources.getString(R.string.distance_meters, formatted)
        } ?: app.resources.getString(R.string.ais_data_no_value)
}
