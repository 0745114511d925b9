/*
 * Shows the saved tracks as a list fed by the view model's track entries, with a placeholder text
 * when the list is empty. Dependencies are injected in onCreate before the collector starts. Views
 * are built in onCreateView and released in onDestroyView. The collector reaches the views only
 * through nullable references, so its view updates are skipped while no view exists. Eye toggles
 * from the adapter are passed to TrackManager through a subscription that lasts from onCreateView
 * to onDestroyView.
 */
package com.welrovel.loisto.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.loisto.R
import com.welrovel.loisto.managers.MapManager
import com.welrovel.loisto.managers.TrackManager
import com.welrovel.loisto.ui.adapters.TrackAdapter
import com.welrovel.loisto.ui.view_model.BookmarksViewModel
import com.welrovel.loisto.util.asVisibility
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Displays list of tracks (bookmarks).
 */
class TrackFragment : Fragment() {

  @Inject
  lateinit var mapManager: MapManager
  @Inject
  lateinit var trackManager: TrackManager
  @Inject
  lateinit var viewModel: BookmarksViewModel
  /**
   * Outlives view recreation: onCreate gives it the MapManager, and each new RecyclerView attaches
   * this same instance.
   */
  val adapter = TrackAdapter()

  private var recyclerView: RecyclerView? = null
  private var emptyTextView: TextView? = null
  var subscription: Disposable? = null

  override fun onCreate(savedInstanceState: Bundle?) {

    val activity = requireActivity() as? MainActivity ?: return
    // Must run before the adapter assignment and the collector, since both read lateinit fields
    // that throw if unset.
    activity.activityComponent.inject(this)
    adapter.mapManager = mapManager

    super.onCreate(savedInstanceState)

    lifecycleScope.launch {
      // Collects only while at least STARTED, restarting collection each time the fragment starts
      // again.
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.trackEntries.collect { items ->
          adapter.submitList(items) {
            // The list has changed, so refresh the item decorations.
            recyclerView?.invalidateItemDecorations()
          }
          emptyTextView?.visibility = items.isEmpty().asVisibility()
        }
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val root = inflater.inflate(
      R.layout.fragment_recycler_view_empty_placeholder,
      container,
      false
    )
    recyclerView =
      root.findViewById(R.id.fragment_recycler_view)
    emptyTextView =
      root.findViewById(R.id.fragment_recycler_view_empty_text_view)
    recyclerView?.apply {
      // Only the last item (nextIndex null) gets the bottom inset; every other gap gets 0.
      addItemDecoration(MarginItemDecoration(object : MarginItemDecoration.Delegate {
        override fun mainMarginAfter(
          index: Int,
          nextIndex: Int?,
          type: Int,
          nextType: Int
        ): Int {
          // Add the bottom inset after the last item in the list.
          return if (nextIndex != null) {
            0
          } else {
            this@TrackFragment.resources.getDimensionPixelSize(R.dimen.bookmarks_rv_bottom_inset);
          }
        }
      }))
      layoutManager = LinearLayoutManager(this@TrackFragment.context)
      itemAnimator = DefaultItemAnimator()
      // Qualified because inside apply the bare name refers to RecyclerView's own adapter
      // property.
      adapter = this@TrackFragment.adapter
    }

    // Register to receive visibility changed events from adapter (track eye is pressed).
    subscription = adapter.visibilityChanged.subscribe { pair ->
      // Set track visibility.
      trackManager.setTrackVisibility(pair.first, pair.second)
    }

    emptyTextView?.text = getString(R.string.no_saved_traces)
    return root
  }

  override fun onDestroyView() {
    // A new subscription is made on every onCreateView, so each must be disposed here.
    subscription?.dispose()
    emptyTextView = null
    recyclerView = null
    super.onDestroyView()
  }
}
