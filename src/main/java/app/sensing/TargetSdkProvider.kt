/*
 * Reports the app's targetSdkVersion by looking up its own package's ApplicationInfo with no
 * flags.
 */
package app.sensing

import android.content.Context
import android.content.pm.PackageManager

internal class TargetSdkProvider(
    private val context: Context,
    private val packageManager: PackageManager,
) : PackageVersionProvider {
    override fun getVersion(): Int {
        return packageManager.getApplicationInfo(context.packageName, 0).targetSdkVersion
    }
}
