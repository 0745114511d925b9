/*
 * Adds spacing around RecyclerView items laid out by a LinearLayoutManager, letting a Delegate
 * choose each margin from the item's position, its view type and its neighbours' types.
 * getItemOffsets finds the neighbouring indexes and asks the delegate for four margins. It then
 * maps the main-axis pair and the cross-axis pair onto the rect according to orientation.
 */
package com.welrovel.loisto.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MarginItemDecoration(private val delegate: Delegate) : RecyclerView.ItemDecoration() {
    /**
     * Every method defaults to zero, so an implementation supplies only the sides it needs.
     * previousType and nextType are NO_TYPE (-1) when the matching index is null.
     */
    interface Delegate {
        fun mainMarginBefore(index: Int, previousIndex: Int?, type: Int, previousType: Int): Int = 0
        fun mainMarginAfter(index: Int, nextIndex: Int?, type: Int, nextType: Int): Int = 0
        fun crossMarginBefore(index: Int, type: Int): Int = 0
        fun crossMarginAfter(index: Int, type: Int): Int = 0
    }

    abstract class AbstractDelegate : Delegate

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        val layoutManager = parent.layoutManager

        // Views without an adapter position, a missing adapter or a non-linear layout manager get
        // no spacing.
        if (index == RecyclerView.NO_POSITION || adapter == null || layoutManager !is LinearLayoutManager) {
            outRect.set(0, 0, 0, 0)
            return
        }

        val itemCount = adapter.itemCount
        val previousIndex = if (index == 0) null else index - 1
        // For example, with three items, index 0 has no previous index, and index 2 gets nextIndex
        // 3, which is not below 3, so it becomes null.
        val nextIndex = (index + 1).let { if (it < itemCount) it else null }

        val mainBefore = mainMarginBefore(adapter, index, previousIndex)
        val mainAfter = mainMarginAfter(adapter, index, nextIndex)
        val crossBefore = crossMarginBefore(adapter, index)
        val crossAfter = crossMarginAfter(adapter, index)

        // Vertical lists put main margins on top and bottom and cross margins on left and right;
        // horizontal lists swap them.
        if (layoutManager.orientation == RecyclerView.VERTICAL) {
            outRect.set(crossBefore, mainBefore, crossAfter, mainAfter)
        } else {
            outRect.set(mainBefore, crossBefore, mainAfter, crossAfter)
        }
    }

    private fun mainMarginBefore(adapter: RecyclerView.Adapter<*>, index: Int, previousIndex: Int?): Int =
        delegate.mainMarginBefore(
            index,
            previousIndex,
            adapter.getItemViewType(index),
            previousIndex?.let { adapter.getItemViewType(it) }
                ?: NO_TYPE,
        )

    private fun mainMarginAfter(adapter: RecyclerView.Adapter<*>, index: Int, nextIndex: Int?): Int =
        delegate.mainMarginAfter(
            index,
            nextIndex,
            adapter.getItemViewType(index),
            nextIndex?.let { adapter.getItemViewType(it) }
                ?: NO_TYPE,
        )

    private fun crossMarginBefore(adapter: RecyclerView.Adapter<*>, index: Int): Int =
        delegate.crossMarginBefore(index, adapter.getItemViewType(index))

    private fun crossMarginAfter(adapter: RecyclerView.Adapter<*>, index: Int): Int =
        delegate.crossMarginAfter(index, adapter.getItemViewType(index))

    companion object {
        private const val NO_TYPE = -1
    }
}
