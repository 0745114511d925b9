/*
 * Shows the user's saved places as a list with an empty-state message and turns a row tap into a
 * jump to the map tab. Entries come from the injected view model's flow, which is collected while
 * the fragment is at least started and pushed into the adapter. The adapter also gets the user's
 * position, first from the provider's last location and then from each UserLocationChangedEvent.
 * The view-bound adapter and text view are nullable fields, so emissions or events that arrive
 * while no view exists are dropped.
 */
package com.welrovel.loisto.ui

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.loisto.R
import com.welrovel.loisto.events.DeleteLocationEvent
import com.welrovel.loisto.events.OnDisplayLocationEvent
import com.welrovel.loisto.events.OnLocationRowClickEvent
import com.welrovel.loisto.events.UserLocationChangedEvent
import com.welrovel.loisto.managers.MapManager
import com.welrovel.loisto.managers.RealmDatabaseManager
import com.welrovel.loisto.observers.LocationProvider
import com.welrovel.loisto.ui.adapters.LocationAdapter
import com.welrovel.loisto.ui.view_model.BookmarksViewModel
import com.welrovel.loisto.util.asVisibility
import com.welrovel.loisto.util.subscribeToDefaultEventBus
import com.mapbox.mapboxsdk.Mapbox
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlacesFragment : Fragment() {

    private var mainViewContainer: MainViewContainer? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MainViewContainer, or this cast throws; the reference
        // is used later to switch bottom-bar tabs.
        mainViewContainer = context as MainViewContainer
    }
    override fun onDetach() {
        super.onDetach()
        mainViewContainer = null
    }

    private val eventBusLifecycle = subscribeToDefaultEventBus()
    var emptyTextView: TextView? = null
    @Inject lateinit var realmDatabaseManager: RealmDatabaseManager
    @Inject lateinit var mapManager: MapManager
    @Inject lateinit var locationProvider: LocationProvider
    @Inject lateinit var viewModel: BookmarksViewModel
    var adapter: LocationAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before the collector below is launched, so
        // viewModel and the other injected fields are set when first read.
        val mainActivity = requireActivity() as? MainActivity ?: return
        mainActivity.activityComponent.inject(this)
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // This can emit before onCreateView or after onDestroyView; the safe calls skip
                // the update then, and the next emission while started refreshes the list.
                viewModel.locationEntries.collect { entries ->
                    adapter?.replaceAll(entries)
                    emptyTextView?.visibility = entries.isEmpty().asVisibility()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {

        // inflate view and set properties for recyclerview
        val view = inflater.inflate(R.layout.fragment_recycler_view_empty_placeholder, container, false)
        val recyclerView: RecyclerView = view.findViewById(R.id.fragment_recycler_view)
        // Kept in a field so the collector in onCreate can toggle its visibility.
        val emptyTextView: TextView = view.findViewById(R.id.fragment_recycler_view_empty_text_view)
        this.emptyTextView = emptyTextView

        // set (location) adapter to our recyclerview
        val adapter = LocationAdapter(locationProvider.lastLocation, mapManager, activity, EventBus.getDefault())
        this.adapter = adapter
        // Adds the bottom inset only after the last row, where nextIndex is null; every other row
        // gets a margin of 0.
        recyclerView.addItemDecoration(MarginItemDecoration(object : MarginItemDecoration.Delegate {
            override fun mainMarginAfter(index: Int, nextIndex: Int?, type: Int, nextType: Int): Int {
                if (nextIndex == null) {
                    return resources.getDimensionPixelSize(R.dimen.bookmarks_rv_bottom_inset)
                }
                return 0
            }
        }))

        recyclerView.layoutManager = LinearLayoutManager(Mapbox.getApplicationContext())
        // With no item animator, replaceAll swaps rows without change animations.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter

        emptyTextView.text = getString(R.string.no_saved_places)
        // This sets the visibility before the collector's first emission; afterwards the collector
        // keeps it in step with the entries.
        if (adapter.itemCount == 0) {
            emptyTextView.visibility = View.VISIBLE
        } else {
            emptyTextView.visibility = View.GONE
        }

        // Seeds the new adapter with the last known location; when that is null, updateLocation
        // does nothing.
        updateLocation(locationProvider.lastLocation)

        return view
    }

    override fun onDestroyView() {
        // Dropping the view references makes later collector emissions and location events no-ops
        // until a new view is created.
        emptyTextView = null
        adapter = null
        super.onDestroyView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteLocationEvent(event: DeleteLocationEvent) {
        Toast.makeText(activity, R.string.location_was_deleted, Toast.LENGTH_LONG).show()
    }

    private fun updateLocation(lastLoc: Location?) {
        // Both a null location and a missing adapter skip the update.
        lastLoc?.let { adapter?.updateLocation(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateLocationEvent(
        event: UserLocationChangedEvent
    ) {
        updateLocation(event.location)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationRowClickEvent(event: OnLocationRowClickEvent) {
        // Outside select mode, switch to the map tab and show the location there
        val state = viewModel.state.value
        // In select mode a tap does nothing here; otherwise the map tab is selected before the
        // display event is posted.
        if (!state.selectMode) {
            mainViewContainer?.bottomBar?.selectTabWithId(R.id.tab_map)
            val posMsg = OnDisplayLocationEvent(event.location)
            EventBus.getDefault().post(posMsg)
        }
    }
}
