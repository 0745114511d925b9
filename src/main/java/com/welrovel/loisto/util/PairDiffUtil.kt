package com.welrovel.loisto.util

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows count as the same by their key (first); a new value (second) makes the row rebind.
 */
class PairDiffUtil : DiffUtil.ItemCallback<Pair<String, String>>() {
    override fun areItemsTheSame(oldItem: Pair<String, String>, newItem: Pair<String, String>): Boolean =
        oldItem.first == newItem.first

    override fun areContentsTheSame(oldItem: Pair<String, String>, newItem: Pair<String, String>): Boolean =
        oldItem == newItem
}
