/*
 * Draws a drive's route on a Google map once the map is ready. onMapReady subscribes to the view
 * model's waypoints LiveData for the given lifecycle owner, then asks the view model to load the
 * waypoints for the drive's id. Each emitted list goes to renderRoute. That method places start
 * and end markers and joins the drive's start location, the waypoints in list order and the end
 * location into one black polyline. It then fits the camera to all of those points after the map
 * has loaded.
 */
package com.talvario.gemini.ui.drives

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.response.DriveWayPoints
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * Zoom used to center on the start point before the camera is fitted to the route bounds.
 */
private const val CAMERA_ZOOM_LEVEL = 15.0f

class DriveListThumbnailsSyncher (
    private val context: Context,
    private val myDrive: CompositeDrivesItem,
    private val waypointsViewModel: WaypointsViewModel,
    private val lifecycleOwner: LifecycleOwner
) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        observeWaypoints(googleMap)
    }

    private fun observeWaypoints(googleMap: GoogleMap) {
        val observer = Observer<List<DriveWayPoints>> { waypoints ->
            renderRoute(googleMap, waypoints)
        }
        // The observer is registered before loading is requested, so a result published by
        // loadWaypoints reaches renderRoute. It is tied to lifecycleOwner and is removed when that
        // owner is destroyed.
        waypointsViewModel.waypoints.observe(lifecycleOwner, observer)
        waypointsViewModel.loadWaypoints(myDrive.id)
    }

    private fun addMarker(googleMap: GoogleMap, position: LatLng, @DrawableRes resId: Int) {
        // render the drawable into a bitmap to use it as the marker icon
        val icon = ContextCompat.getDrawable(context, resId)?.let { drawable ->
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // The bitmap takes the drawable's intrinsic size, so the resource needs a positive
            // intrinsic width and height; createBitmap throws on zero or negative dimensions.
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            drawable.draw(Canvas(bitmap))
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
        googleMap.addMarker(MarkerOptions()
            .position(position)
            .icon(icon))
    }

    private fun drawPolyline(googleMap: GoogleMap, points: ArrayList<LatLng>) {
         googleMap.addPolyline(PolylineOptions().apply {
            addAll(points)
            width(5f)
            color(Color.BLACK)
        })
    }

    private fun renderRoute(googleMap: GoogleMap, waypoints: List<DriveWayPoints>) {
        googleMap.getUiSettings().setZoomControlsEnabled(true)
        googleMap.getUiSettings().setCompassEnabled(true)
        val mapBounds: LatLngBounds.Builder = LatLngBounds.Builder()
        val boundedRoutePoints: ArrayList<LatLng> = arrayListOf<LatLng>()
        val startTimeStamp = myDrive.startTimestampedLocation
        val startPoint = LatLng(startTimeStamp.lat.toDouble(), startTimeStamp.lon.toDouble())
        boundedRoutePoints.add(startPoint)
        mapBounds.include(startPoint)
        addMarker(googleMap, startPoint, R.drawable.ic_startpin)
        // This first view shows the start point at once; the camera is refitted to the whole route
        // later, in the map-loaded callback.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, CAMERA_ZOOM_LEVEL))

        for (waypoint in waypoints) {
            val routePoint = LatLng(waypoint.driveLat, waypoint.driveLon)
            mapBounds.include(routePoint)
            boundedRoutePoints.add(routePoint)
        }

        val endTimeStamp = myDrive.endTimestampedLocation
        val endPoint = LatLng(endTimeStamp.lat.toDouble(), endTimeStamp.lon.toDouble())
        boundedRoutePoints.add(endPoint)
        mapBounds.include(endPoint)
        addMarker(googleMap, endPoint, R.drawable.ic_trip_end)
        drawPolyline(googleMap, boundedRoutePoints)
        // The bounds always hold at least the start and end points, so build never sees an empty
        // builder; the 50 pixels of padding keep the markers off the map edges.
        val cameraUpdate: CameraUpdate  = CameraUpdateFactory.newLatLngBounds(mapBounds.build(), CAMERA_BOUNDARY_PADDING);
        // A newLatLngBounds update with padding needs the map to have its size, which is why it
        // waits for the map-loaded callback.
        googleMap.setOnMapLoadedCallback { googleMap.animateCamera(cameraUpdate) }
    }

    companion object {
        private const val CAMERA_BOUNDARY_PADDING = 50
    }
}
