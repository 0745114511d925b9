/*
 * Maps a Boolean to a View visibility constant, with a configurable hidden state.
 */
package com.welrovel.loisto.util

import android.view.View

fun Boolean.asVisibility(hiddenVisibility: Int = View.GONE) = if (this) View.VISIBLE else hiddenVisibility
