/*
 * Posts every item an Observable emits onto the given EventBus.
 */
package com.welrovel.loisto.util

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

fun <T : Any> Observable<T>.subscribe(bus: EventBus): Disposable {
    return subscribe {
        bus.post(it)
    }
}
