/*
 * Ties registration of a subscriber on an EventBus to a lifecycle span: it registers on the from
 * event and unregisters on the to event. The constructor validates the span and attaches itself as
 * an observer, so creating an instance is enough to activate it.
 */
package com.welrovel.loisto.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus

class EventBusLifecycle(
        lifecycle: Lifecycle,
        val subscriber: Any,
        val eventBus: EventBus,
        private val fromEvent: Lifecycle.Event,
        private val toEvent: Lifecycle.Event
) : DefaultLifecycleObserver {

    init {
        // Enum order is ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY, so
        // ON_START to ON_STOP passes while ON_STOP to ON_START, equal events or ON_ANY throw.
        if (fromEvent == Lifecycle.Event.ON_ANY || toEvent == Lifecycle.Event.ON_ANY
                || fromEvent.ordinal >= toEvent.ordinal) {
            throw IllegalArgumentException("Illegal lifecycle event span: $fromEvent -> $toEvent")
        }
        // If the lifecycle is already past the from event, the observer receives the missed
        // events, so registration still happens.
        lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        onLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun onPause(owner: LifecycleOwner) {
        onLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun onResume(owner: LifecycleOwner) {
        onLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStart(owner: LifecycleOwner) {
        onLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onStop(owner: LifecycleOwner) {
        onLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    private fun onLifecycleEvent(event: Lifecycle.Event) {
        when {
            // The span's two events always differ, so each event triggers at most one action.
            event == fromEvent -> eventBus.register(subscriber)
            event == toEvent -> eventBus.unregister(subscriber)
        }
    }

}
