/*
 * Singleton event object: every use shares one instance that holds no data.
 */
package com.welrovel.loisto.events

object CloseOverlayEvent
