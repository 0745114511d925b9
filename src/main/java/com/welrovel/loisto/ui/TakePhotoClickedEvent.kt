package com.welrovel.loisto.ui

/**
 * Event for communicating "Take photo" button click.
 */
object TakePhotoClickedEvent
