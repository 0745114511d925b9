/*
 * Scope for bindings kept once per FragmentComponent; retained at runtime.
 */
package com.welrovel.loisto.dagger

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
