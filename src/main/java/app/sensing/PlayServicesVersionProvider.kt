/*
 * Returns the versionCode of the installed Google Play services package. When the package is
 * missing, it logs an error and returns null.
 */
package app.sensing

import android.content.pm.PackageManager

class PlayServicesVersionProvider(
    private val packageManager: PackageManager
) : VersionInfo {
    override fun getVersion(): Int? =
        try {
            packageManager.getPackageInfo("com.google.android.gms", 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logError(
                PlayServicesVersionProvider::class.java.simpleName, "Play services missing from device.", metadata = emptyMap(), e = e
            )
            null
        }
}
