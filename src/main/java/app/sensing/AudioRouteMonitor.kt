/*
 * Polls the platform audio and Bluetooth services for the current output route, Bluetooth headset
 * connection, music activity, stream volume and audio mode. It packs them into an OsAudioState
 * snapshot and emits a fresh one from a cold flow at a fixed interval until the collector cancels.
 */
package app.sensing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.media.AudioManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AudioRouteMonitor(
    private val audioManager: AudioManager,
    private val bluetoothAdapter: BluetoothAdapter?,
    private val permissionChecker: StringFilter,
    private val buildMaster: BuildMaster,
) : SampleSource {

    @Suppress("DEPRECATION")
    private fun snapshot(): OsAudioState {
        // Bluetooth counts only when an adapter exists, permissionChecker does not reject
        // BLUETOOTH_CONNECT on API 31 or higher, and the headset profile is not disconnected, so
        // both connecting and connected count.
        val hasBluetooth =
            (bluetoothAdapter != null) &&
                    !(buildMaster.isApi31OrHigher() &&
                            !permissionChecker.matches(Manifest.permission.BLUETOOTH_CONNECT)) &&
                    (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_DISCONNECTED)
        return OsAudioState(
            audioManager.isWiredHeadsetOn,
            audioManager.isSpeakerphoneOn,
            audioManager.isBluetoothA2dpOn,
            hasBluetooth,
            audioManager.isMusicActive,
            audioManager.getStreamVolume(
                if (audioManager.isMusicActive)
                    AudioManager.STREAM_MUSIC
                else
                    AudioManager.STREAM_VOICE_CALL
            ),
            audioManager.mode,
        )
    }

    override fun observeSince(intervalTime: Long): Flow<OsAudioState> {
        return flow {
            // Periodic polling of audio state
            while (true) {
                emit(snapshot())
                // intervalTime is the pause in milliseconds between snapshots; the first snapshot
                // is emitted immediately on collection.
                delay(intervalTime)
            }
        }
    }
}
