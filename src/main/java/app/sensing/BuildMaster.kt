package app.sensing

/**
 * The device's build facts and the SDK-level checks the engine makes on them. [DeviceInfo2] reads
 * them from android.os.Build; the named checks below all come down to the isSdkAtLeast ones.
 */
interface BuildMaster {
    val releaseVersion: String
    val manufacturer: String
    val model: String
    val product: String
    val buildId: String
    val radioVersion: String?
    val brand: String
    val sdkInt: Int
    val codename: String
    val incrementalVersion: String

    fun isSdkAtLeast28(): Boolean
    fun isSdkAtLeast29(): Boolean
    fun isSdkAtLeast31(): Boolean
    fun isSdkAtLeast33(): Boolean
    fun isSdkAtLeast34(): Boolean
    fun isTrue(): Boolean

    fun isAtLeastPie(): Boolean = isSdkAtLeast28()

    fun isAtLeastQ(): Boolean = isSdkAtLeast29()
    fun isQOrLater(): Boolean = isSdkAtLeast29()

    fun isAtLeastS(): Boolean = isSdkAtLeast31()
    fun isSOrLater(): Boolean = isSdkAtLeast31()
    fun isApi31OrHigher(): Boolean = isSdkAtLeast31()
    fun isAtLeastSdk31(): Boolean = isSdkAtLeast31()

    fun isTiramisuOrLater(): Boolean = isSdkAtLeast33()

    /** BLUETOOTH_CONNECT is a runtime permission from Android 12 (API 31) on. */
    fun requiresConnectPermission(): Boolean = isSdkAtLeast31()

    /** ACCESS_BACKGROUND_LOCATION exists from Android 10 (API 29) on. */
    fun requiresBackgroundLocation(): Boolean = isSdkAtLeast29()
    fun requiresBackgroundLocationPermission(): Boolean = isSdkAtLeast29()

    /** Dangerous permissions are granted at run time (API 23 and later). */
    val isPermissionGated: Boolean get() = sdkInt >= 23
    val isPermissionCheckRequired: Boolean get() = sdkInt >= 23
    val isPermissionCheckEnabled: Boolean get() = sdkInt >= 23

    /** Location's vertical, speed and bearing accuracies exist from API 26 on. */
    val usesOffset: Boolean get() = sdkInt >= 26
    fun isOffsetEnabled(): Boolean = sdkInt >= 26

    /** The OS version reported in heartbeats. */
    fun getBuildTag(): String = releaseVersion
}
