/*
 * Wraps the Google Maps view so a caller hears when a touch on the map starts (true) and ends
 * (false).
 */
package com.talvario.gemini.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.gms.maps.MapView as BaseMapView

internal class CustomMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) :
    BaseMapView(context, attrs, defStyle) {
    var onMapTouchEventListener: ((boolean: Boolean) -> Unit)? = null

    @JvmName("listenForMapTouches")
    fun setOnMapTouchEventListener(listener: (Boolean) -> Unit) {
        onMapTouchEventListener = listener
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> onMapTouchEventListener?.invoke(true)
            MotionEvent.ACTION_UP -> onMapTouchEventListener?.invoke(false)
        }

        // Touch handling still goes through the base view, so reporting the touch does not change
        // how it is dispatched.
        return super.onInterceptTouchEvent(event)
    }
}
