package app.sensing

/** The Gson holder the engine's records are serialized with (SensorJsonSerializer). */
interface TrackingMarker
