/*
 * Base adapter that keeps its items in a SortedList ordered by a swappable comparer and matched by
 * the same function. Each insert, removal, move and change in the list is relayed through the
 * callback to the matching RecyclerView notify call, so changes made through replaceAll,
 * doBatchUpdates or remove need no notify of their own.
 */
package com.welrovel.loisto.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList

abstract class SortedListAdapter<TItem, VH : RecyclerView.ViewHolder>(
        val type: Class<TItem>,
        var comparer: (TItem, TItem) -> Int,
        val same: (TItem, TItem) -> Boolean
) : RecyclerView.Adapter<VH>() {

    private val sortedList = SortedList(
            type,
            object : SortedList.Callback<TItem>() {
                override fun onInserted(position: Int, count: Int) {
                    notifyItemRangeInserted(position, count)
                }

                override fun onRemoved(position: Int, count: Int) {
                    notifyItemRangeRemoved(position, count)
                }

                override fun onMoved(fromPosition: Int, toPosition: Int) {
                    notifyItemMoved(fromPosition, toPosition)
                }

                override fun onChanged(position: Int, count: Int) {
                    notifyItemRangeChanged(position, count)
                }

                // The comparer property is read on each call, so after it is reassigned, new
                // inserts follow the new order while existing items keep their places until
                // resort.
                override fun compare(o1: TItem, o2: TItem): Int = this@SortedListAdapter.comparer(o1, o2)

                override fun areItemsTheSame(item1: TItem, item2: TItem): Boolean = same(item1, item2)

                // Contents match by equals, so for a data class onChanged fires only when a field
                // differs.
                override fun areContentsTheSame(oldItem: TItem, newItem: TItem): Boolean = oldItem == newItem
            }
    )

    override fun getItemCount(): Int {
        return sortedList.size()
    }

    fun getItem(position: Int) = sortedList[position]

    fun replaceAll(items: Collection<TItem>) {
        sortedList.clear()
        sortedList.addAll(items)
    }

    fun doBatchUpdates(updates: SortedList<TItem>.() -> Unit) {
        // Callbacks are held back until endBatchedUpdates, which sends them merged, such as
        // adjacent inserts as one range.
        sortedList.beginBatchedUpdates()
        sortedList.updates()
        sortedList.endBatchedUpdates()
    }

    fun remove(item: TItem) {
        sortedList.remove(item)
    }

    /**
     * Every item is added again under the new comparer, and then every row is redrawn.
     */
    fun resort(newComparer: (TItem, TItem) -> Int) {
        // Items are copied out first because replaceAll clears the list before adding them back.
        val items = (0 until sortedList.size()).map { sortedList[it] }
        this.comparer = newComparer
        replaceAll(items)
        notifyDataSetChanged()
    }
}
