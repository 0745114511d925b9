/*
 * Lists saved routes in a RecyclerView fed by the view model's routeEntries flow, with a
 * placeholder text when the list is empty, and handles route events from the default EventBus.
 * onCreate injects dependencies and starts collecting entries, while onCreateView creates the
 * adapter and text view that the collector updates through nullable fields. onDestroyView clears
 * those fields, so emissions that arrive while no view exists are dropped rather than touching a
 * destroyed view. A row click switches to the map tab and posts a display event, unless the view
 * model is in select mode.
 */
package com.welrovel.loisto.ui

import android.content.Context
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
import com.welrovel.loisto.events.DeleteRouteEvent
import com.welrovel.loisto.events.OnDisplayRouteEvent
import com.welrovel.loisto.events.OnRouteRowClickEvent
import com.welrovel.loisto.managers.MapManager
import com.welrovel.loisto.managers.RealmDatabaseManager
import com.welrovel.loisto.ui.adapters.RoutesAdapter
import com.welrovel.loisto.ui.view_model.BookmarksViewModel
import com.welrovel.loisto.util.EventBusLifecycle
import com.welrovel.loisto.util.asVisibility
import com.welrovel.loisto.util.subscribeToDefaultEventBus
import com.mapbox.mapboxsdk.Mapbox
import com.roughike.bottombar.BottomBar
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoutesFragment : Fragment() {

    @Inject
    lateinit var realmDatabaseManager: RealmDatabaseManager

    @Inject
    lateinit var mapManager: MapManager

    private var mainViewContainer: MainViewContainer? = null

    @Inject
    lateinit var viewModel: BookmarksViewModel

    var emptyTextView: TextView? = null

    var adapter: RoutesAdapter? = null

    private val eventBusLifecycle: EventBusLifecycle = subscribeToDefaultEventBus()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MainViewContainer, or this cast throws.
        mainViewContainer = context as MainViewContainer?
    }

    override fun onDetach() {
        super.onDetach()
        mainViewContainer = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity() as? MainActivity)?.activityComponent?.inject(this) ?: return
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED and restarts on each
            // return to STARTED, so the list is refilled from the flow after the fragment comes
            // back to the foreground.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.routeEntries.collect { routeEntries ->
                    adapter?.replaceAll(routeEntries)
                    // The placeholder is shown or hidden depending on whether the new list is
                    // empty.
                    emptyTextView?.let { it.visibility = (routeEntries.isEmpty()).asVisibility() }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_recycler_view_empty_placeholder, container, false)

        val recyclerView = view.findViewById<RecyclerView>(R.id.fragment_recycler_view)
        val emptyTextView = view.findViewById<TextView>(R.id.fragment_recycler_view_empty_text_view)
        this.emptyTextView = emptyTextView

        recyclerView.addItemDecoration(
            MarginItemDecoration(object : MarginItemDecoration.Delegate {
            // Adds a bottom inset after the last item only
            override fun mainMarginAfter(index: Int, nextIndex: Int?, type: Int, nextType: Int): Int =
                if (nextIndex == null) resources.getDimensionPixelSize(R.dimen.bookmarks_rv_bottom_inset) else 0
        }))

        recyclerView.layoutManager = LinearLayoutManager(Mapbox.getApplicationContext())

        // With no item animator, each replaceAll redraws the rows without change animations.
        recyclerView.itemAnimator = null
        val adapter = RoutesAdapter(mapManager, activity, EventBus.getDefault()).also {
            this.adapter = it
        }
        recyclerView.adapter = adapter

        emptyTextView.text = getString(R.string.no_saved_routes)
        // This sets the initial state from the adapter's current count; the collector updates it
        // on each emission.
        emptyTextView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE

        return view
    }

    override fun onDestroyView() {
        // Nulling these makes the collector's safe calls skip updates until a new view is created.
        emptyTextView = null
        adapter = null
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRouteRowClickEvent(event: OnRouteRowClickEvent) {
        // In select mode, row clicks are ignored here.
        if (!viewModel.state.value.selectMode) {
            mainViewContainer?.bottomBar?.selectTabWithId(R.id.tab_map)
            // The tab switch happens before the display event is posted on the default bus.
            EventBus.getDefault().post(OnDisplayRouteEvent(event.route))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteRouteEvent(event: DeleteRouteEvent) {
        Toast.makeText(activity, R.string.route_was_deleted, Toast.LENGTH_LONG).show()
    }
}
