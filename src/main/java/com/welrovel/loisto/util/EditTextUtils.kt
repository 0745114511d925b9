package com.welrovel.loisto.util

import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object EditTextUtils {
    /**
     * Focuses the field and opens the soft keyboard on it.
     */
    @JvmStatic
    fun ShowKeyboard(editText: EditText) {
        editText.requestFocus()
        editText.context.inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
