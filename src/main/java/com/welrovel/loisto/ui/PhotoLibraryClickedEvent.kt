/*
 * Singleton event signalling that the photo library was clicked.
 */
package com.welrovel.loisto.ui

object PhotoLibraryClickedEvent
