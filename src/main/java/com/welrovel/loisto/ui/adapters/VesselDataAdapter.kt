/*
 * Shows a fixed list of vessel properties as RecyclerView rows, one row per Property entry, each
 * with a localized label and a live value taken from the shared VesselCardViewModel.
 * onBindViewHolder turns the row position into a Property and stores it in the holder's property
 * LiveData. The holder derives its label, value, text colour, badge icon and badge visibility from
 * that LiveData through map and switchMap, so rebinding a recycled holder changes all of them at
 * once. The data binding observes these LiveData with the given lifecycle owner, so shown values
 * follow the view model's updates.
 */
package com.welrovel.loisto.ui.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.loisto.R
import com.welrovel.loisto.databinding.VesselCardItemViewBinding
import com.welrovel.loisto.ui.views.VesselCardViewModel

class VesselDataAdapter(
        val owner: LifecycleOwner,
        val viewModel: VesselCardViewModel) :
        RecyclerView.Adapter<VesselDataAdapter.DataViewHolder>() {

    /**
     * Each entry's index is its row position, and of() looks entries up by that index rather than
     * by ordinal, so indices must stay unique and cover 0 until the entry count, because
     * getItemCount returns values().size.
     */
    enum class Property(
            val index: Int,
            @StringRes val nameId: Int
    ) {
        SPEED(
                index = 0,
                nameId = R.string.speed
        ),
        COURSE(
                index = 1,
                nameId = R.string.course
        ),
        TYPE(
                index = 2,
                nameId = R.string.vessel_type
        ),
        COUNTRY(
                index = 3,
                nameId = R.string.country
        ),
        STATUS(
                index = 4,
                nameId = R.string.vessel_status
        ),
        COORDINATES(
                index = 5,
                nameId = R.string.coordinates
        ),
        DIMENSIONS(
                index = 6,
                nameId = R.string.vessel_dimensions
        ),
        DATA_UPDATED(
                index = 7,
                nameId = R.string.data_updated_at
        );

        companion object {
            /**
             * Searches the entries one by one; for example of(5) returns COORDINATES, while an
             * index with no entry, such as 8, makes requireNotNull throw IllegalArgumentException
             * with the given message.
             */
            fun of(
                    index: Int
            ): Property {
                val property = Property.values().find { property ->
                    property.index == index
                }
                requireNotNull(property) {
                    "No property with index $index"
                }
                return property
            }
        }
    }

    inner class DataViewHolder(
            binding: VesselCardItemViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Written only by onBindViewHolder; until the first bind it holds null, which every
         * derived LiveData below handles.
         */
        val property: MutableLiveData<Property> = MutableLiveData()
        private val key: LiveData<String> by lazy {
            // With no property set yet, the label is an empty string instead of a resource lookup.
            property.map { property ->
                property?.let { prop ->
                    viewModel.app.resources.getString(prop.nameId)
                } ?: ""
            }
        }
        private val value: LiveData<String> by lazy {
            // Used as the switchMap source while the property is null, so the row shows empty
            // text.
            val defaultValue = MutableLiveData<String>().apply {
                value = ""
            }
            // switchMap follows the view model field for the current property and stops following
            // the previous one when a recycled holder is bound to another row.
            property.switchMap { property ->
                when (property) {
                    null -> defaultValue
                    Property.SPEED -> viewModel.speed
                    Property.COURSE -> viewModel.course
                    Property.TYPE -> viewModel.type
                    Property.COUNTRY -> viewModel.country
                    Property.STATUS -> viewModel.status
                    Property.COORDINATES -> viewModel.coordinates
                    Property.DIMENSIONS -> viewModel.lengthBreadthDraught
                    Property.DATA_UPDATED -> viewModel.dataUpdated
                }
            }
        }
        private val valueTextColor: LiveData<Int> by lazy {
            // Every row except TYPE shows black value text.
            val defaultColor = MutableLiveData<Int>().apply {
                value = Color.BLACK
            }
            property.switchMap { property ->
                when (property) {
                    Property.TYPE -> viewModel.typeTextColor
                    else -> defaultColor
                }
            }
        }
        private val valueBadgeIcon: LiveData<Drawable?> by lazy {
            // Never given a value, so it emits nothing; rows other than TYPE hide the badge
            // through valueBadgeVisibility.
            val defaultIcon = MutableLiveData<Drawable>()
            property.switchMap { property ->
                when (property) {
                    Property.TYPE -> viewModel.typeBadgeIcon
                    else -> defaultIcon
                }
            }
        }

        // Only the vessel type row shows a badge
        private val valueBadgeVisibility: LiveData<Int> by lazy {
            property.map { property ->
                when (property) {
                    Property.TYPE -> View.VISIBLE
                    else -> View.GONE
                }
            }
        }

        /**
         * Each derived LiveData is created here when it is first read, and the binding only
         * observes them once a lifecycleOwner is set.
         */
        init {
            binding.key = key
            binding.value = value
            binding.valueTextColor = valueTextColor
            binding.valueBadgeIcon = valueBadgeIcon
            binding.valueBadgeVisibility = valueBadgeVisibility
            binding.lifecycleOwner = owner
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        // Uses an inflater from the parent's context, and passes attachToParent false because the
        // RecyclerView attaches the row itself.
        val layoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as
                LayoutInflater
        val binding = DataBindingUtil.inflate<VesselCardItemViewBinding>(layoutInflater,
                R.layout.vessel_card_item_view, parent, false)
        return DataViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        // The position is used directly as a Property index; for example position 2 gives TYPE.
        val property = Property.of(position)
        holder.property.value = property
    }

    override fun getItemCount(): Int {
        // One row per Property entry, eight here.
        return Property.values().size
    }
}
