package com.welrovel.loisto.util

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are plain values: an item is the same row, with the same content, when it is equal.
 */
class IdentityDiffUtil<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
