package app.sensing

/**
 * Who is signed in on this device. Heartbeats go to the device ([id] the property, the device id);
 * tick files are uploaded for the user ([id] the function, the user id).
 */
data class SessionInfo(val deviceId: String, val userId: String) {
    val id: String get() = deviceId

    fun id(): String = userId
}
