/*
 * Turns one harbour and the list of all known services into a flat list of rows for a
 * RecyclerView: detail pairs first, then one row per known service, then one row per harbour
 * image. updateAdapter and setServices each store their input and rebuild the whole list, in
 * either order, but nothing shows until a harbour has been given. Each row's layout id doubles as
 * its view type, so creating a holder just inflates that id. Binding an image row starts a Glide
 * load and wires the tap to the event bus.
 */
package com.welrovel.loisto.ui.adapters

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.R
import com.welrovel.loisto.database.Harbour
import com.welrovel.loisto.database.Image
import com.welrovel.loisto.database.Service
import com.welrovel.loisto.events.OnHarbourImageClickedEvent
import com.welrovel.loisto.ui.MainActivity
import com.welrovel.loisto.util.currentLocale
import javax.inject.Provider
import org.greenrobot.eventbus.EventBus

/**
 * Shows the selected harbour: its details as key and value rows, every known service (with the
 * available icon on those the harbour has) and its images. Tapping an image posts
 * OnHarbourImageClickedEvent.
 */
class HarbourInfoAdapter(
    private val activity: MainActivity,
    private val application: LoistoApplication,
    private val requestManagerProvider: Provider<RequestManager>,
    private val eventBus: EventBus
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The three row kinds; being sealed lets getItemViewType's when cover every kind without an
     * else.
     */
    private sealed class Row {
        class KeyValue(val key: String, val value: String) : Row()
        class ServiceRow(val name: String, val available: Boolean) : Row()
        class ImageRow(val image: Image) : Row()
    }

    private var harbour: Harbour? = null
    private var services: List<Service> = emptyList()
    private var rows: List<Row> = emptyList()

    fun updateAdapter(harbour: Harbour) {
        this.harbour = harbour
        updateRows()
    }

    fun setServices(services: List<Service>) {
        this.services = services
        updateRows()
    }

    private fun updateRows() {
        // Services may arrive before the harbour; until one is set the rows stay as they were,
        // empty at first.
        val harbour = harbour ?: return
        val locale = application.currentLocale
        val rows = mutableListOf<Row>()

        // Skips null and empty values, so a harbour with no email gets no email row rather than a
        // blank one.
        fun add(keyId: Int, value: String?) {
            if (!value.isNullOrEmpty()) {
                rows.add(Row.KeyValue(application.getString(keyId), value))
            }
        }
        add(R.string.harbour_number, harbour.harbourNumber.toString())
        add(R.string.harbour_guest_berths, harbour.guestBerths)
        // Depth is formatted through a string resource with the number as argument; a null depth
        // drops the row.
        add(R.string.harbour_depth, harbour.depth?.let { application.getString(R.string.distance_meters, it) })
        add(R.string.harbour_phone, harbour.contactInfo?.phone)
        add(R.string.harbour_email, harbour.contactInfo?.email)
        add(R.string.harbour_website, harbour.contactInfo?.website)

        // Availability is decided by type: with known services fuel and water and a harbour
        // listing only water, both rows appear and only water shows the icon. A harbour with no
        // service list marks every service unavailable.
        val harbourServiceTypes = harbour.services?.map { it.type }?.toSet() ?: emptySet()
        for (service in services) {
            // Falls back to the raw type when no translated description is found.
            val name = service.description?.getTranslation(locale) ?: service.type
            rows.add(Row.ServiceRow(name, service.type in harbourServiceTypes))
        }

        harbour.images?.forEach { rows.add(Row.ImageRow(it)) }

        this.rows = rows
        // The whole list may change shape, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The layout id serves as the view type, which lets onCreateViewHolder inflate it directly.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is Row.KeyValue -> R.layout.row_key_value_pair
        is Row.ServiceRow -> R.layout.row_harbour_services
        is Row.ImageRow -> R.layout.row_harbour_image
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = activity.layoutInflater.inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.row_key_value_pair -> PropertyAdapter.ViewHolder(view)
            R.layout.row_harbour_services -> ServiceAdapter.ViewHolder(view)
            else -> HarbourImageViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = rows[position]) {
            is Row.KeyValue -> (holder as PropertyAdapter.ViewHolder).apply {
                rowKeyTextView.text = row.key
                rowValueTextView.text = row.value
            }
            is Row.ServiceRow -> (holder as ServiceAdapter.ViewHolder).apply {
                nameTextView.text = row.name
                // INVISIBLE rather than GONE keeps the icon's space in the row.
                availableImageView.visibility = if (row.available) View.VISIBLE else View.INVISIBLE
            }
            is Row.ImageRow -> bindImage(holder as HarbourImageViewHolder, row.image)
        }
    }

    private fun bindImage(holder: HarbourImageViewHolder, image: Image) {
        // The name is kept per language code; English is the fallback.
        holder.imageName.text = image.name[application.currentLocale.language] ?: image.name["en"]
        // The spinner shows while the image loads; both listener callbacks hide it, on success and
        // on failure.
        holder.progressIndicator.visibility = View.VISIBLE
        requestManagerProvider.get()
            .load(image.url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    holder.progressIndicator.visibility = View.GONE
                    // Returning false lets Glide go on and update the target as usual.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    holder.progressIndicator.visibility = View.GONE
                    return false
                }
            })
            .into(holder.image)
        // Set on each bind, so a recycled holder posts the image it now shows.
        holder.itemView.setOnClickListener { eventBus.post(OnHarbourImageClickedEvent(image)) }
    }
}
