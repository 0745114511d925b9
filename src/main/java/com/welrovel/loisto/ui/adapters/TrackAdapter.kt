/*
 * Shows track entries as rows with a name, a distance-and-duration line, a visibility icon and a
 * selection checkbox, diffing new lists through TrackCallback. Click listeners are attached when a
 * row enters the window and removed when it leaves. A visibility tap emits the track uuid and new
 * flag on visibilityChanged, while a row or checkbox tap posts a TrackOpenEvent on the default
 * EventBus. mapManager must be assigned before the first row is bound.
 */
package com.welrovel.loisto.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.welrovel.loisto.R
import com.welrovel.loisto.events.TrackOpenEvent
import com.welrovel.loisto.managers.MapManager
import com.welrovel.loisto.ui.view_model.BookmarksViewModel
import com.welrovel.loisto.util.asVisibility

import io.reactivex.subjects.BehaviorSubject

import kotlin.Pair

import org.greenrobot.eventbus.EventBus

class TrackAdapter : ListAdapter<BookmarksViewModel.TrackEntry, TrackAdapter.TrackViewHolder>(TrackCallback()) {

    /**
     * Being a BehaviorSubject, it replays the latest toggle to each new subscriber; the adapter
     * never changes its own list in response.
     */
    val visibilityChanged = BehaviorSubject.create<Pair<String, Boolean>>()
    /**
     * Reading it in onBindViewHolder before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mapManager: MapManager

    class TrackViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.row_trace_name_text)
        val lengthView: TextView = view.findViewById(R.id.row_trace_distance_text)
        val visibilityToggleButton: ImageButton = view.findViewById(R.id.row_trace_visible_button)
        val checkBox: CheckBox = view.findViewById(R.id.cb_select_row)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val inflater: LayoutInflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return TrackViewHolder(inflater.inflate(R.layout.row_trace, parent, false))
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        val entry = getItem(position)
        val target = entry.item
        holder.nameView.text = target.name
        // Both figures come from mapManager: distance over the track's points as LatLng, and
        // duration over the raw points.
        holder.lengthView.text = holder.view.context.resources.getString(
            R.string.length_and_time,
            mapManager.getDistanceLatLng(target.pointsAsLatLgns()),
            mapManager.getTimeDurationRoute(target.points)
        )
        holder.visibilityToggleButton.setImageResource(iconAsset(target.visible))
        // The checkbox shows only while the entry is in select mode.
        holder.checkBox.visibility = entry.selectMode.asVisibility()
        holder.checkBox.isChecked = entry.selected
    }

    override fun onViewAttachedToWindow(holder: TrackViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.visibilityToggleButton.setOnClickListener {
            // Position is read at click time rather than captured at bind time, so a row that has
            // moved still finds its entry; NO_POSITION means the item is gone or the layout is
            // pending.
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val target = getItem(position).item
            val visible = ! target.visible
            // The icon flips at once, but target.visible is left as it was until a list with the
            // new flag arrives and the diff rebinds the row.
            holder.visibilityToggleButton.setImageResource(iconAsset(visible))
            visibilityChanged.onNext(Pair(target.uuid, visible))
        }
        val listener = View.OnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@OnClickListener
            val entry = getItem(position)
            EventBus.getDefault().post(TrackOpenEvent(entry.item))
        }
        holder.view.setOnClickListener(listener)
        // The checkbox shares the open-track listener, so tapping it also opens the track.
        holder.checkBox.setOnClickListener(listener)
    }

    override fun onViewDetachedFromWindow(holder: TrackViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Listeners are dropped on detach so detached holders keep no references to this adapter.
        holder.visibilityToggleButton.setOnClickListener(null)
        holder.view.setOnClickListener(null)
        holder.checkBox.setOnClickListener(null)
    }

    fun iconAsset(visible: Boolean): Int =
        if (visible) R.drawable.ic_visibility_44px else R.drawable.ic_visibility_off_44px
}
