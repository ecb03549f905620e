package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.CancellationException

/** Planting the geofences failed; the geofence flow ends with it. */
class GeofenceFailure : CancellationException("Failed to plant geofence")
