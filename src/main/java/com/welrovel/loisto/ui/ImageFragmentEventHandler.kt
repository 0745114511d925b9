/*
 * Close-click callback that ImageFragment implements and sets as its binding's handler.
 */
package com.welrovel.loisto.ui

import android.view.View

interface ImageFragmentEventHandler {
    fun onCloseButtonClicked(view: View)
}
