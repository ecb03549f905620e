package app.sensing

/**
 * Tells whether the app holds a permission. [AndroidPermissionChecker] asks the platform through
 * [matches]; hasPermission and isGranted are the names the callers use for the same check.
 */
interface PermissionChecker : StringFilter {
    fun hasPermission(permission: String): Boolean = matches(permission)

    fun isGranted(permission: String): Boolean = matches(permission)
}

/** The checker PermissionCheckerFactory builds. */
typealias PermissionCheckerImpl = AndroidPermissionChecker
