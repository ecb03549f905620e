package app.sensing

/**
 * Whether enhanced trip recording can run: the device has what it needs and the configuration
 * enables it.
 */
data class SensorState(val isAvailable: Boolean, val isEnabled: Boolean)
