/*
 * Adds scan-based operators to RxJava Observables: each one carries a running state through the
 * stream and then filters or maps that state into its output. A converter from a Bolts Task to a
 * Maybe is also included.
 */
package com.welrovel.loisto.util

import bolts.Task
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

fun <T>Observable<T>.distinctUntilChangedEnough(comparer: (T, T) -> Boolean): Observable<T> {

    data class State(val item: Any?)

    fun update(state: State, o: T): State {
        return when {
            state.item == null -> {
                State(o)
            }
            // A match keeps the old state, so each input is compared with the last kept item
            // rather than the latest input: with a within-1 comparer, the input 1, 2, 3 yields 1
            // then 3.
            comparer(state.item as T, o) -> {
                state
            }
            else -> {
                State(o)
            }
        }
    }

    return this
            .scan(State(null), ::update)
            .filter { it.item != null }
            .map { it.item!! as T }
            .distinctUntilChanged()
}

fun <T, TKey> Observable<T>.windowBy(keySelector: (T) -> TKey): Observable<Pair<TKey, Observable<T>>> {

    data class State(val key: TKey?, val subject: Subject<T>)

    fun update(state: State, o: T): State {
        val key = keySelector(o)

        return when {
            state.key == null -> {
                // Each run of equal keys gets a BehaviorSubject seeded with its first item, so a
                // late subscriber still sees the latest item of that run.
                val subject = BehaviorSubject.createDefault(o)

                State(key = key, subject = subject)
            }
            state.key == key -> {
                state.subject.onNext(o)
                state
            }
            else -> {
                state.subject.onComplete()
                val subject = BehaviorSubject.createDefault(o)

                State(key = key, subject = subject)
            }
        }
    }

    return this
            .scan(State(key = null, subject = BehaviorSubject.create<T>()), ::update)
            .distinctUntilChanged()
            .filter { it.key != null }
            .map {
                Pair(it.key!!, it.subject)
            }
}

fun <T> Observable<T>.hasPassed(item: T): Observable<Boolean> {
    // The seed value false is emitted first, and once the item has been seen the result stays
    // true.
    return this.scan(false) { passed, o ->
        passed || item == o
    }
}

private inline fun <T>havePassedInOrderAccumulate(os: Array<out T>, i: Int, o: T): Int {
    // i is the index of the next awaited item: for items a, b the input a, x, b gives 0, 1, 1, 2.
    return if ((i == os.size) || (os[i] != o)) {
        i
    } else {
        i + 1
    }
}

fun <T>Observable<T>.havePassedInOrder(vararg items: T): Observable<Boolean> {
    return this.scan(0) { i: Int, o: T ->
                havePassedInOrderAccumulate(items, i, o)
            }
            .map { it == items.size }
}

fun <T> Task<T>.toMaybe(): Maybe<T> {
    return Maybe.create<T> { emitter ->
        this.continueWith { task ->
            when {
                // A cancelled task ends the Maybe empty, and a null result is turned into an
                // error.
                task.isFaulted -> {
                    emitter.onError(task.error)
                }
                task.isCancelled -> {
                    emitter.onComplete()
                }
                task.result != null -> {
                    emitter.onSuccess(task.result)
                }
                else -> {
                    emitter.onError(NullPointerException("Null result in task"))
                }
            }
        }
    }
}
