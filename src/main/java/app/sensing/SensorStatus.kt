package app.sensing

/**
 * Whether NoLo (driving detection without location) can run: the device has the sensors for it
 * and the configuration enables it.
 */
data class SensorStatus(val isAvailable: Boolean, val isEnabled: Boolean)
