/*
 * Shows a point-of-interest card with a name, a list of properties and a list of services, filled
 * from ShowPoiEvent and emptied by ClearPoiCardEvent. Both adapters are created with the fragment,
 * so they keep their contents when the view is recreated, while the name view is rebound in each
 * onCreateView. The close button only posts ClosePoiCardEvent, leaving the hiding of the card to
 * whatever handles that event.
 */
package com.welrovel.loisto.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.R
import com.welrovel.loisto.events.ClearPoiCardEvent
import com.welrovel.loisto.events.ClosePoiCardEvent
import com.welrovel.loisto.events.ShowPoiEvent
import com.welrovel.loisto.ui.adapters.PropertyAdapter
import com.welrovel.loisto.ui.adapters.ServiceAdapter
import com.welrovel.loisto.util.subscribeToDefaultEventBus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PoiFragment : Fragment() {

    private val eventBusLifecycle = subscribeToDefaultEventBus()
    val propertyAdapter: PropertyAdapter = PropertyAdapter()
    val servicesAdapter: ServiceAdapter = ServiceAdapter()
    /**
     * Set in onCreateView; an event handled before that would throw because this lateinit field is
     * still unset.
     */
    lateinit var poiNameTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = requireActivity()
        val application = activity.application as LoistoApplication
        // Injection goes through the application's apiComponent and finishes before super.onCreate
        // runs.
        application.apiComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // inflate view and set properties for recyclerview
        val view = inflater.inflate(R.layout.fragment_poi, container, false)
        poiNameTextView = view.findViewById<TextView>(R.id.poiNameTextView)
        val poiServicesRecyclerView: RecyclerView = view.findViewById(R.id.poiServicesRecyclerView)
        poiServicesRecyclerView.adapter = servicesAdapter
        // Both lists are vertical and get their own layout manager, since a layout manager serves
        // only one RecyclerView.
        poiServicesRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val poiInformationRecyclerView: RecyclerView = view.findViewById(R.id.poiInformationRecyclerView)
        poiInformationRecyclerView.adapter = propertyAdapter
        poiInformationRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        view.findViewById<ImageButton>(R.id.poiCloseButton).setOnClickListener {
            EventBus.getDefault().post(ClosePoiCardEvent())
        }

        return view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisplayHarbourDetailsEvent(event: ShowPoiEvent) {
        // The card is replaced wholesale: properties, services and name all come from the same
        // event.
        propertyAdapter.submitList(event.properties)
        servicesAdapter.submitList(event.services)
        poiNameTextView.text = event.name

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearHarbourDetailsEvent(event: ClearPoiCardEvent) {
        propertyAdapter.submitList(emptyList())
        servicesAdapter.submitList(emptyList())
        // Null clears the name, matching the two emptied lists.
        poiNameTextView.text = null
    }
}
