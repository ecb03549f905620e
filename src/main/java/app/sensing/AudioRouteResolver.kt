/*
 * Labels the current audio route by priority: a connected Bluetooth headset first, then an active
 * headphone jack, then UNKNOWN on SDK 31+ when BLUETOOTH_CONNECT fails the checker, otherwise
 * DEFAULT.
 */
package app.sensing

class AudioRouteResolver(
    private val bluetoothHeadsetAudio: BluetoothHeadsetAudioState,
    private val headphoneJackAudio: ActivityChecker,
    private val buildMaster: BuildMaster,
    private val permissionChecker: StringFilter
) : Labeled {
    override fun getLabel(): String = when {
        bluetoothHeadsetAudio.isConnected -> "BT_ACL"
        headphoneJackAudio.isActive() -> "JACK"
        buildMaster.isAtLeastSdk31() &&
            !permissionChecker.matches("android.permission.BLUETOOTH_CONNECT") -> "UNKNOWN"
        else -> "DEFAULT"
    }
}
