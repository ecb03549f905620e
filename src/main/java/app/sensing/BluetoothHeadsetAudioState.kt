package app.sensing

import android.media.AudioDeviceInfo
import android.media.AudioManager

/** Whether the phone plays its audio to a Bluetooth headset (A2DP or SCO), as AudioRouteResolver asks. */
class BluetoothHeadsetAudioState(private val audioManager: AudioManager) : ActivityChecker {
    override fun isActive(): Boolean = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        ?.any { it != null && (it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) }
        ?: false
}
