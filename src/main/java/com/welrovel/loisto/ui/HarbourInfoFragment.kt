/*
 * Lists harbour information in a vertical RecyclerView whose adapter comes from the fragment
 * component. onCreate injects harbourLayerManager and builds fragmentComponent through
 * MainActivity. onCreateView creates the adapter and fills it with the selected harbour, if there
 * is one. While resumed, the fragment copies harbourLayerManager.allServices into the adapter at
 * once and again whenever those Realm results change, and onPause detaches that listener.
 */
package com.welrovel.loisto.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.loisto.R
import com.welrovel.loisto.dagger.ActivityComponent
import com.welrovel.loisto.dagger.FragmentComponent
import com.welrovel.loisto.database.Service
import com.welrovel.loisto.managers.HarbourLayerManager
import com.welrovel.loisto.ui.adapters.HarbourInfoAdapter
import io.realm.RealmChangeListener
import io.realm.RealmResults
import javax.inject.Inject

class HarbourInfoFragment : Fragment() {

    /**
     * Null until onCreateView runs, so service updates that arrive earlier are dropped by the safe
     * call in setServicesToAdapter.
     */
    private var adapter: HarbourInfoAdapter? = null

    // Kept as one instance so the same listener can be removed again in onPause
    private val servicesListener =
        RealmChangeListener<RealmResults<Service>> { services -> setServicesToAdapter(services) }

    @Inject
    lateinit var harbourLayerManager: HarbourLayerManager

    lateinit var fragmentComponent: FragmentComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = requireActivity()

        if (activity !is MainActivity) {
            return
        }

        // Injection and component creation happen here because onCreateView and onResume read both
        // harbourLayerManager and fragmentComponent.
        activity
            .activityComponent
            .also(fun(component: ActivityComponent) {
                component.inject(fragment = this)
                fragmentComponent =
                    component
                        .fragmentComponentFactory()
                        .create(fragment = this)
            })

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_harbour_info, container, false)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        val adapter = fragmentComponent.harbourInfoAdapter()
        recyclerView.adapter = adapter

        if (harbourLayerManager.selectedHarbour != null) {
            adapter.updateAdapter(harbourLayerManager.selectedHarbour)
        }
        this.adapter = adapter

        return view
    }

    override fun onResume() {
        super.onResume()

        // The change listener only reports later changes, so the current services are pushed once
        // by hand before it is registered.
        setServicesToAdapter(harbourLayerManager.allServices)
        harbourLayerManager.allServices.addChangeListener(servicesListener)
    }

    fun setServicesToAdapter(services: RealmResults<Service>) {
        // Copies the live results into a plain list sized to the current count, so the adapter
        // gets a fixed list instead of the RealmResults itself.
        val list = ArrayList<Service>(services.size)
        list.addAll(services)
        adapter?.setServices(list)
    }

    override fun onPause() {
        harbourLayerManager.allServices.removeChangeListener(servicesListener)
        super.onPause()
    }
}
