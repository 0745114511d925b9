/*
 * Observable state for data binding: a single loading flag that notifies bound views through
 * BR.loading only when its value actually changes.
 */
package com.welrovel.loisto.ui

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.welrovel.loisto.BR

class ImageFragmentModel : BaseObservable() {
    @get:Bindable
    var loading: Boolean = false
        set(value) {
            if (value == field) {
                return
            }

            field = value
            notifyPropertyChanged(BR.loading)
        }
}
