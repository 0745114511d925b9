/*
 * Defines a stateless singleton used as a share-click event.
 */
package com.welrovel.loisto.ui

object ShareClickedEvent
