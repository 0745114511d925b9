/*
 * Lets ListAdapter match tracks by uuid and decide when a matched row needs rebinding.
 */
package com.welrovel.loisto.ui.adapters

import androidx.recyclerview.widget.DiffUtil

import com.welrovel.loisto.ui.view_model.BookmarksViewModel

class TrackCallback: DiffUtil.ItemCallback<BookmarksViewModel.TrackEntry>() {

    override fun areItemsTheSame(
        oldItem: BookmarksViewModel.TrackEntry,
        newItem: BookmarksViewModel.TrackEntry
    ): Boolean = oldItem.item.uuid == newItem.item.uuid

    override fun areContentsTheSame(
        oldEntry: BookmarksViewModel.TrackEntry,
        newEntry: BookmarksViewModel.TrackEntry
    ): Boolean {
        val old = oldEntry.item
        val new = newEntry.item
        // Lists of different length differ at once; otherwise coordinates are compared pairwise,
        // so point order matters.
        if (old.points.size != new.points.size) return false
        for(i in old.points.indices) {
            if (old.points[i].latitude != new.points[i].latitude) return false
            if (old.points[i].longitude != new.points[i].longitude) return false
        }
        // Selection state is part of the contents, so entering select mode or ticking an entry
        // rebinds that row.
        return old.saved == new.saved &&
                old.name == new.name &&
                old.visible == new.visible &&
                oldEntry.selectMode == newEntry.selectMode &&
                oldEntry.selected == newEntry.selected
    }
}
