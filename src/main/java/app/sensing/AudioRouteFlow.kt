/*
 * Adapts a flow of OS audio states into AudioTuple values, one for each source emission. The
 * state's flags are mapped to a route and its mode integer to an AudioMode. The flow is cold: each
 * collector collects sourceFlow again and emits in its own coroutine.
 */
package app.sensing

import android.media.AudioManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.AudioTuple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class AudioRouteFlow(
    private val sourceFlow: Flow<OsAudioState>,
    private val audioRouteMapper: AudioStateCollector,
) : Flow<AudioTuple> {
    override suspend fun collect(collector: FlowCollector<AudioTuple>) {
        sourceFlow.collect { audioState ->
            val route = when {
                audioState.headphonesConnected -> AudioTuple.AudioRoute.HEADPHONES
                audioState.speakerphoneOn -> AudioTuple.AudioRoute.SPEAKERPHONE
                audioState.bluetoothA2dpOn -> AudioTuple.AudioRoute.BLUETOOTHA_2DP
                audioState.bluetoothHeadsetConnected -> AudioTuple.AudioRoute.BLUETOOTH_HEADSET
                else -> AudioTuple.AudioRoute.DEFAULT
            }
            // Any mode integer other than the five listed AudioManager constants maps to UNKNOWN.
            val mode = when (audioState.audioMode) {
                AudioManager.MODE_NORMAL -> AudioTuple.AudioMode.NORMAL
                AudioManager.MODE_RINGTONE -> AudioTuple.AudioMode.RINGTONE
                AudioManager.MODE_IN_CALL -> AudioTuple.AudioMode.IN_CALL
                AudioManager.MODE_IN_COMMUNICATION -> AudioTuple.AudioMode.IN_COMMUNICATION
                AudioManager.MODE_CALL_SCREENING -> AudioTuple.AudioMode.CALL_SCREENING
                else -> AudioTuple.AudioMode.UNKNOWN
            }
            collector.emit(
                AudioTuple(
                    route,
                    audioState.outputVolume,
                    audioState.musicPlaying,
                    mode,
                    MicrosConversions.toMillis(audioRouteMapper.timeProvider),
                ),
            )
        }
    }
}
