/*
 * Puts a marker on the map for each search result that has a location, keeps those markers so they
 * can be taken off again, and moves the camera to frame all results. With a null map nothing is
 * added and zoomToSpan returns at once.
 */
package com.telvoto.baselibrary.model

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.PoiItem

/** Markers for the places a map search found: add them, frame them, take them off again. */
class PoiOverlay(private val map: AMap?, private val pois: List<PoiItem>) {
    /**
     * Holds only the markers addMarker returned; removeFromMap empties it, so a second call
     * removes nothing.
     */
    private val markers = mutableListOf<Marker>()

    fun addToMap() {
        for (poi in pois) {
            // A result with no point gets no marker.
            val point = poi.latLonPoint ?: continue
            map?.addMarker(MarkerOptions().position(LatLng(point.latitude, point.longitude))
                .title(poi.title).snippet(poi.snippet))?.let { markers.add(it) }
        }
    }

    fun removeFromMap() {
        markers.forEach { it.remove() }
        markers.clear()
    }

    fun zoomToSpan() {
        if (pois.isEmpty() || map == null) return
        val bounds = LatLngBounds.builder()
        pois.mapNotNull { it.latLonPoint }.forEach { bounds.include(LatLng(it.latitude, it.longitude)) }
        // The 100 leaves padding around the framed points.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100))
    }
}
