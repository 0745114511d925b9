/*
 * Declares a map-level subcomponent whose Builder must receive both a MapboxMap and its Style
 * before build(). From that graph it supplies the BookmarksLayerManager, so a new component is
 * needed whenever the map or style instance changes.
 */
package com.welrovel.loisto.dagger

import com.welrovel.loisto.managers.BookmarksLayerManager
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import dagger.BindsInstance
import dagger.Subcomponent

@MapScope
@Subcomponent(modules = [MapModule::class])
interface MapComponent {

    fun bookmarksLayerManager(): BookmarksLayerManager

    @Subcomponent.Builder
    interface Builder {
        fun build(): MapComponent

        @BindsInstance
        fun map(map: MapboxMap): Builder
        @BindsInstance
        fun style(style: Style): Builder
    }
}
