/*
 * Exposes the first, highest-priority locale of a Configuration's locale list.
 */
@file:JvmName("ConfigurationKt")

package com.welrovel.loisto.util

import android.content.res.Configuration
import java.util.Locale

val Configuration.currentLocale: Locale
    get() = locales[0]
