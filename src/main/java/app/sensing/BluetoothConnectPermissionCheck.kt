/*
 * Reports a connection only when the BLUETOOTH_CONNECT permission string matches. The delegate's
 * connection state is then also checked; a failed permission match skips the delegate entirely.
 */
package app.sensing

class BluetoothConnectPermissionCheck(
    private val delegate: BluetoothConnectionCheck,
    private val permissionChecker: StringFilter,
) : ConnectionCheck {

    override val isConnected: Boolean
        get() = permissionChecker.matches("android.permission.BLUETOOTH_CONNECT") && delegate.isConnected
}
