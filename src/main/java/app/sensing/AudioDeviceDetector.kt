/*
 * Reports whether any wired headphones or wired headset is among all input and output audio
 * devices.
 */
package app.sensing

import android.media.AudioDeviceInfo
import android.media.AudioManager

class AudioDeviceDetector(private val audioManager: AudioManager) : ActivityChecker {
    /**
     * A null device array gives false, and null entries are skipped.
     */
    override fun isActive(): Boolean = audioManager.getDevices(AudioManager.GET_DEVICES_ALL)
            ?.any {
                it != null && (
                        it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                                it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET)
            }
            ?: false
}
