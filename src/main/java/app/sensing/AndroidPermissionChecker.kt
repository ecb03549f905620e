package app.sensing

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Implementation of the [PermissionChecker] interface that uses Android framework methods
 * to check if a given permission has been granted to the app.
 */
/** Check permission status. */
class AndroidPermissionChecker(private val context: Context) : PermissionChecker {
    /**
     * Check whether the given [permission] is granted -- regardless of whether
     * the user allowed it in a runtime permission dialog, or it was granted automatically
     * as a "normal" permission.
     */
    override fun matches(permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
