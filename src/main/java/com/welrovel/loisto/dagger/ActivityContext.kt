/*
 * Qualifier for an activity-bound Context binding; kept in class files but not at runtime.
 */
package com.welrovel.loisto.dagger

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ActivityContext
