/*
 * ImageSource case with no data, so a single shared object is enough.
 */
package com.welrovel.loisto.ui

object MapImageSource : ImageSource()
