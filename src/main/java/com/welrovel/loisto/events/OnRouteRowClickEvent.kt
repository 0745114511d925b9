/*
 * Plain event class wrapping a Route, compared by reference identity.
 */
package com.welrovel.loisto.events

import com.welrovel.loisto.database.Route

class OnRouteRowClickEvent(val route: Route)
