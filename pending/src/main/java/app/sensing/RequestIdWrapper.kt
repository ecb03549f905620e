package app.sensing

import geo.Geofence2

class RequestIdWrapper(src: Geofence2) : Describable {
    /**
     * Copied once from the source geofence and returned by describe().
     */
    val requestId: String = src.requestId

    override fun describe(): String = requestId
}
