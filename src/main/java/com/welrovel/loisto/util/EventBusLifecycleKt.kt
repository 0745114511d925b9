/*
 * Creates an EventBusLifecycle for the receiver, using the default EventBus and the ON_START to
 * ON_STOP span when they are not given.
 */
@file:JvmName("EventBusLifecycleKt")

package com.welrovel.loisto.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus

fun LifecycleOwner.subscribeToDefaultEventBus(): EventBusLifecycle =
        subscribeToEventBus(EventBus.getDefault())

fun LifecycleOwner.subscribeToDefaultEventBus(fromEvent: Lifecycle.Event, toEvent: Lifecycle.Event): EventBusLifecycle =
        subscribeToEventBus(EventBus.getDefault(), fromEvent, toEvent)

fun LifecycleOwner.subscribeToEventBus(eventBus: EventBus) =
        subscribeToEventBus(eventBus, Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP)

/**
 * The receiver is both the subscriber and the lifecycle source.
 */
fun LifecycleOwner.subscribeToEventBus(eventBus: EventBus, fromEvent: Lifecycle.Event, toEvent: Lifecycle.Event) =
        EventBusLifecycle(lifecycle, this, eventBus, fromEvent, toEvent)
