/*
 * Exposes the device's Build constants and SDK level checks through BuildMaster. The properties
 * are read once when the object is built, while each isSdkAtLeast method reads SDK_INT again on
 * every call.
 */
package app.sensing

import android.os.Build

class DeviceInfo2 : BuildMaster {
    /**
     * A null RELEASE becomes an empty string.
     */
    override val releaseVersion: String = Build.VERSION.RELEASE.orEmpty()
    override val manufacturer: String = Build.MANUFACTURER
    override val model: String = Build.MODEL
    override val product: String = Build.PRODUCT
    override val buildId: String = Build.ID
    /**
     * The only nullable property; it stays null when the platform reports no radio version.
     */
    override val radioVersion: String? = Build.getRadioVersion()
    override val brand: String = Build.BRAND
    override val sdkInt: Int = Build.VERSION.SDK_INT
    override val codename: String = Build.VERSION.CODENAME
    override val incrementalVersion: String = Build.VERSION.INCREMENTAL

    override fun isSdkAtLeast28() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    override fun isSdkAtLeast33() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * Compared with the raw level 34 instead of a VERSION_CODES constant.
     */
    override fun isSdkAtLeast34() = Build.VERSION.SDK_INT >= 34
    override fun isSdkAtLeast31() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    override fun isSdkAtLeast29() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    /**
     * Returns true on every call.
     */
    override fun isTrue() = true
}
