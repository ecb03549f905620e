package app.sensing

/**
 * The sensor availability checks that [SensorAvailabilityChecker] answers from the SensorManager.
 */
interface SensorChecker : PermissionStatus {
    /** True where the device has the significant motion sensor that [isGpsEnabled] asks for. */
    override fun isLocationEnabled(): Boolean = isGpsEnabled()
}
