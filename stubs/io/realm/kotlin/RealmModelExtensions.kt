// Stand-in for Realm's Kotlin extensions (io.realm.kotlin, realm-android-kotlin-extensions): change
// listeners on any RealmModel. Every stored model here is a RealmObject.
package io.realm.kotlin

import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmObjectChangeListener

fun <E : RealmModel> E.addChangeListener(listener: RealmObjectChangeListener<E>) {
    asRealmObject().addChangeListener(listener)
}

fun <E : RealmModel> E.addChangeListener(listener: RealmChangeListener<E>) {
    asRealmObject().addChangeListener(listener)
}

fun <E : RealmModel> E.removeChangeListener(listener: RealmObjectChangeListener<E>) {
    asRealmObject().removeChangeListener(listener)
}

fun <E : RealmModel> E.removeChangeListener(listener: RealmChangeListener<E>) {
    asRealmObject().removeChangeListener(listener)
}

private fun RealmModel.asRealmObject(): RealmObject =
    this as? RealmObject ?: throw IllegalArgumentException("${javaClass.name} is not a RealmObject")
