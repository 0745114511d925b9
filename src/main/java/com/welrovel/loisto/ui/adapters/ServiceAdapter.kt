/*
 * Lists harbour service names as rows, one string per row, and lets IdentityDiffUtil decide which
 * rows changed when a new list is submitted.
 */
package com.welrovel.loisto.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.loisto.R
import com.welrovel.loisto.util.IdentityDiffUtil

class ServiceAdapter: ListAdapter<String, ServiceAdapter.ViewHolder>(IdentityDiffUtil()) {
    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val availableImageView: ImageView = view.findViewById(R.id.row_harbour_services_available_icon)
        val nameTextView: TextView = view.findViewById(R.id.row_harbour_services_name_text)
    }

    /**
     * Each row is inflated from the services row layout with attachToRoot false, since
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.row_harbour_services, parent, false)

        return ViewHolder(view)
    }

    /**
     * The item is the service name itself, so position 0 of ["Fuel", "Water"] shows Fuel.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.nameTextView.text = getItem(position)
    }
}
