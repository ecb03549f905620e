/*
 * Copies a geofence's request id once and returns it as its description.
 */
package app.sensing

import com.google.android.gms.location.Geofence

class RequestIdWrapper(src: Geofence) : Describable {
    val requestId: String = src.requestId

    override fun describe(): String = requestId
}
