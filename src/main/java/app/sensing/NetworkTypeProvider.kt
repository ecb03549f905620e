/*
 * Reports the device network type from NetworkTypeResolver, but only while READ_PHONE_STATE is
 * granted.
 */
package app.sensing

import android.Manifest

class NetworkTypeProvider(
    private val connectivityUtil: NetworkTypeResolver,
    private val permissionChecker: PermissionChecker
) : SessionStore {

    override fun getNetworkType(): Int {
        // The permission is checked on every call, so a later grant or revocation takes effect
        // without recreating this object.
        return if (permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            connectivityUtil.networkType
        } else {
            // fallback network type when READ_PHONE_STATE is not granted
            7
        }
    }
}
