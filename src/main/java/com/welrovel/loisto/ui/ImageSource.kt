/*
 * Closed set of image origins: CameraImageSource, LibraryImageSource and the stateless
 * MapImageSource.
 */
package com.welrovel.loisto.ui

sealed class ImageSource
