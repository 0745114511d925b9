package com.welrovel.loisto.ui

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

class ImageFragmentModel : BaseObservable() {
    @get:Bindable
    var loading: Boolean = false
        set(value) {
            // Skipping unchanged values avoids notifying bound views when nothing changed.
            if (value == field) {
                return
            }

            field = value
            // Binding id of the loading property
            notifyPropertyChanged(4)
        }
}
