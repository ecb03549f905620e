package app.sensing

/**
 * Returns true when the permission check is enabled and none of
 * [PermissionGate.LOCATION_PERMISSIONS] passes the permission checker.
 */
internal class MissingPermissionChecker(
    private val source: PermissionGate,
) {
    suspend fun check(): Boolean {
        // With the check disabled, permissions never count as missing.
        if (!source.buildMaster.isPermissionCheckEnabled) return false
        // True only when every location permission fails the checker.
        return PermissionGate.LOCATION_PERMISSIONS.none { source.permissionChecker.matches(it) }
    }
}
