package com.welrovel.loisto.managers

import android.app.Activity
import android.graphics.PointF
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.welrovel.loisto.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * LoistoMapFragment's layout laid out at 800x600 in an activity, with the stand-in MapView in it,
 * its map and a loaded style reached as the fragment reaches them (getMapAsync, then setStyle),
 * and the camera on [center].
 */
class StandInMap(center: LatLng, zoom: Double) {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val root: View
    val mapView: MapView
    lateinit var map: MapboxMap
    lateinit var style: Style

    init {
        activity.setTheme(R.style.AppTheme)
        root = activity.layoutInflater.inflate(R.layout.fragment_custom_map, null)
        activity.setContentView(root, ViewGroup.LayoutParams(800, 600))
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 800, 600)
        mapView = root.findViewById(R.id.custom_map_view)
        mapView.getMapAsync { map ->
            this.map = map
            map.setStyle(Style.Builder().fromUri("asset://mapbox/nautical.json")) { style = it }
        }
        idle()
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom))
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The screen point of [latLng], as onMapClick turns a tapped LatLng into a pixel. */
    fun pixel(latLng: LatLng): PointF = map.projection.toScreenLocation(latLng)

    fun zoomTo(zoom: Double) = map.moveCamera(CameraUpdateFactory.zoomTo(zoom))
}
