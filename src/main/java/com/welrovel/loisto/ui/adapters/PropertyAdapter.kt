/*
 * Shows a list of string pairs as key and value rows, with PairDiffUtil deciding which rows
 * changed when a new list is submitted.
 */
package com.welrovel.loisto.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.loisto.R
import com.welrovel.loisto.util.PairDiffUtil
import kotlin.Pair

class PropertyAdapter: ListAdapter<Pair<String, String>, PropertyAdapter.ViewHolder>(PairDiffUtil()) {
    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val rowKeyTextView: TextView = view.findViewById(R.id.rowKeyTextView)
        val rowValueTextView: TextView = view.findViewById(R.id.rowValueTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false since RecyclerView attaches the row itself.
        val view = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.row_key_value_pair, parent, false)

        return ViewHolder(view)
    }

    /**
     * The pair's first element goes in the key view and its second in the value view, so ("Depth",
     * "3 m") shows Depth beside 3 m.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val current = getItem(position)
        holder.rowKeyTextView.text = current.first
        holder.rowValueTextView.text = current.second
    }
}
