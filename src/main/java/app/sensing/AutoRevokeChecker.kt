/*
 * Reports the auto-revoke exemption as 1 when whitelisted and 0 when not, or -1 when the provided
 * SDK version is below Android R.
 */
package app.sensing

import android.content.pm.PackageManager
import android.os.Build

class AutoRevokeChecker(
    private val packageManager: PackageManager,
    private val applicationInfoProvider: PackageVersionProvider
) : PermissionVersionSource {
    @Throws(PackageManager.NameNotFoundException::class)
    override fun getVersion(): Int = if (applicationInfoProvider.getSdkVersion() >= Build.VERSION_CODES.R) {
        if (packageManager.isAutoRevokeWhitelisted) 1 else 0
    } else {
        -1
    }
}
