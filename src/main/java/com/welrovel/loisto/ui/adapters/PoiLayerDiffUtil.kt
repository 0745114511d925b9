/*
 * Tells ListAdapter how to diff POI layers: rows match by id, and a matched row is rebound only
 * when its visibility, language or either layer name differs.
 */
package com.welrovel.loisto.ui.adapters

import androidx.recyclerview.widget.DiffUtil
import com.welrovel.loisto.database.PoiLayer

class PoiLayerDiffUtil: DiffUtil.ItemCallback<PoiLayer>() {
    override fun areItemsTheSame(oldItem: PoiLayer, newItem: PoiLayer): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: PoiLayer, newItem: PoiLayer): Boolean =
        oldItem.visible == newItem.visible &&
                oldItem.language == newItem.language &&
                oldItem.layerName == newItem.layerName &&
                oldItem.layerNameSingular == newItem.layerNameSingular
}
