package app.sensing

/** Whether the keyguard locks the device and whether its screen is on, read together. */
data class DeviceState(val isLocked: Boolean, val isScreenOn: Boolean)
