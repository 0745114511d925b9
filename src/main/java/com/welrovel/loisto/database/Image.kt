/*
 * Declares a Realm object stored under the class name images and marked embedded, so it exists
 * only inside a parent object.
 */
package com.welrovel.loisto.database

import io.realm.RealmDictionary
import io.realm.RealmObject
import io.realm.annotations.RealmClass
import io.realm.annotations.RealmField
import io.realm.annotations.Required

@RealmClass(name = Image.CLASS_NAME, embedded = true)
open class Image : RealmObject() {

    @RealmField(name = Image.FIELD_URL)
    @Required
    var url: String = ""

    @RealmField(name = Image.FIELD_NAME)
    var name: RealmDictionary<String> = RealmDictionary()

    companion object {
        const val CLASS_NAME = "images"
        const val FIELD_URL = "url"
        const val FIELD_NAME = "name"
    }
}
