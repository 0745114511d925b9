/*
 * Qualifier separating UnixTime-tagged bindings from untagged ones of the same type.
 */
package com.welrovel.loisto.dagger

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class UnixTime
