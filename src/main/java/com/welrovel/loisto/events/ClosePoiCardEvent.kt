/*
 * Event class without fields; its instances carry no data at all.
 */
package com.welrovel.loisto.events

class ClosePoiCardEvent
