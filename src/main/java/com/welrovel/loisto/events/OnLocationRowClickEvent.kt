/*
 * Plain event class holding a Location, without data-class equality or copy.
 */
package com.welrovel.loisto.events

import com.welrovel.loisto.database.Location

class OnLocationRowClickEvent(val location: Location)
