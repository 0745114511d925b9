/*
 * Holds the three views of a harbour image row, looked up once when the holder is built so binding
 * code can reuse them; each id must exist in the row layout, or construction throws.
 */
package com.welrovel.loisto.ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.welrovel.loisto.R

class HarbourImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val imageName: TextView = itemView.findViewById(R.id.row_harbour_image_name)
    val image: ImageView = itemView.findViewById(R.id.row_harbour_image)
    val progressIndicator: CircularProgressIndicator = itemView.findViewById(R.id.progress_indicator)
}
