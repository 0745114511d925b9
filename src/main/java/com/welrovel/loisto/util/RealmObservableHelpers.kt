/*
 * Bridges Realm's callback APIs to RxJava. Asynchronous write transactions become a Single or
 * Completable that signals from Realm's success or error callback. Change listeners become
 * Disposables whose disposal removes them.
 */
package com.welrovel.loisto.util

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmObjectChangeListener
import io.realm.kotlin.addChangeListener
import io.realm.kotlin.removeChangeListener

fun <T: RealmObject> Realm.singleTransactionAsync(doTransaction: (Realm) -> T): Single<T> {
    return Single.create<T> { emitter ->
        lateinit var item: T

        this.executeTransactionAsync(
                { realm ->
                    item = doTransaction(realm)
                },
                {
                    emitter.onSuccess(item)
                },
                { error ->
                    emitter.onError(error)
                })
    }
}

fun Realm.completableTransactionAsync(doTransaction: (Realm) -> Unit): Completable {
    return Completable.create { emitter ->
        this.executeTransactionAsync(
                { realm ->
                    doTransaction(realm)
                },
                {
                    emitter.onComplete()
                },
                { error ->
                    emitter.onError(error)
                })
    }
}

fun <E : RealmModel> E.subscribeChanges(listener: RealmObjectChangeListener<E>): Disposable {
    this.addChangeListener(listener)

    // Disposing removes exactly the listener instance added above; this overload takes a listener
    // that also receives a change set.
    return Disposables.fromAction {
        this.removeChangeListener(listener)
    }
}

/**
 * Same as above, but for a plain RealmChangeListener, which receives only the changed object.
 */
fun <E : RealmModel> E.subscribeChanges(listener: RealmChangeListener<E>): Disposable {
    this.addChangeListener(listener)

    return Disposables.fromAction {
        this.removeChangeListener(listener)
    }
}
