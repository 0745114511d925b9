/*
 * Qualifier for the application-wide Context binding; kept in class files only.
 */
package com.welrovel.loisto.dagger

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationContext
