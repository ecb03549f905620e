package app.sensing

/**
 * The session the engine's data is uploaded for: [sessionId] is the device id (the reports'
 * device_id), [sessionInfo] the driver id (their driver_id).
 */
data class SessionState(val sessionId: String, val sessionInfo: String)
