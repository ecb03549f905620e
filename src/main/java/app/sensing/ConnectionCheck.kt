package app.sensing

/**
 * Whether a Bluetooth headset is connected: BluetoothConnectionCheck below Android 12,
 * BluetoothConnectPermissionCheck from it on, as ApiLevelSelectors chooses for AudioRouteResolver.
 */
interface ConnectionCheck {
    val isConnected: Boolean
}

typealias BluetoothHeadsetAudio = ConnectionCheck

typealias BluetoothHeadsetAudioState = ConnectionCheck

/** Whether wired headphones are plugged in (AudioDeviceDetector), as HeadphoneJackAudioProvider gives it. */
typealias HeadphoneJackAudioState = ActivityChecker
