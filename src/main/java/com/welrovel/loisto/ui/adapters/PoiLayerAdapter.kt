/*
 * Shows POI layers as rows with a name and a visibility switch, diffing submitted lists with
 * PoiLayerDiffUtil. Binding only copies a layer's state into its row. The switch listener lives
 * only while the row is attached, and each toggle is posted on the default EventBus as a
 * SetPoiLayerVisibility event instead of changing the list here.
 */
package com.welrovel.loisto.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.loisto.R
import com.welrovel.loisto.database.PoiLayer
import com.welrovel.loisto.events.SetPoiLayerVisibility
import org.greenrobot.eventbus.EventBus

class PoiLayerAdapter: ListAdapter<PoiLayer, PoiLayerAdapter.ViewHolder>(PoiLayerDiffUtil()) {
    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val layerNameTextField: TextView = view.findViewById(R.id.layerNameTextField)
        val layerEnabledSwitch: SwitchCompat = view.findViewById(R.id.layerEnabledSwitch)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiLayerAdapter.ViewHolder {
        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        val view = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.row_layer, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: PoiLayerAdapter.ViewHolder, position: Int) {
        val current = getItem(position)
        holder.layerNameTextField.text = current.layerName
        holder.layerEnabledSwitch.isChecked = current.visible
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Set on attach and cleared on detach, so a holder that is off screen or waiting for reuse
        // posts no events.
        holder.layerEnabledSwitch.setOnCheckedChangeListener { _, visible ->
            val position = holder.bindingAdapterPosition
            // The position is read when the switch flips, not captured at bind time, so it follows
            // moves in the list; NO_POSITION, as for a removed row, is dropped.
            if (position == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
            EventBus.getDefault().post(SetPoiLayerVisibility(getItem(position), visible))
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        holder.layerEnabledSwitch.setOnCheckedChangeListener(null)
        super.onViewDetachedFromWindow(holder)
    }
}
