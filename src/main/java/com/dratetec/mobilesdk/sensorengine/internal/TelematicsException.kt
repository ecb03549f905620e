package com.dratetec.mobilesdk.sensorengine.internal

/** Play services reported an error ([errorCode]) for the engine's geofences. */
class TelematicsException(val errorCode: Int) : Exception("Geofencing error $errorCode")
