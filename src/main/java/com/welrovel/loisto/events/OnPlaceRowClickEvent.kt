/*
 * Event holding only an adapter position index, not the row's data.
 */
package com.welrovel.loisto.events

data class OnPlaceRowClickEvent(val rowAdapterPosition: Int)
