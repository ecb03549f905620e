/*
 * Exposes a Boolean flow telling whether the sensor engine is active, chosen once at construction
 * from the playback mode. It follows recorder status in RECORD, playback status in PLAYBACK, or a
 * constant false in NONE.
 */
package app.sensing

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.sensing.PlaybackMode
import app.sensing.PlaybackState as PlaybackStatus
import app.sensing.RecordStatus
import app.sensing.SensorPlayback
import app.sensing.SensorRecorder

class SensorFlowSelector constructor(
    sensorEngineSensorRecorder: SensorRecorder,
    sensorEngineSensorPlayback: SensorPlayback,
    configuration: InternalEngineConfiguration
) : SensorEngineActiveSource {
    /**
     * distinctUntilChanged drops repeated values, so collectors see only changes; for example, two
     * successive active statuses yield a single true.
     */
    private val _flow = when (configuration.playbackMode) {
        PlaybackMode.RECORD -> {
            sensorEngineSensorRecorder.getFlow().map { it is RecordStatus.Active }
        }

        PlaybackMode.PLAYBACK -> {
            sensorEngineSensorPlayback.getFlow().map { it is PlaybackStatus.Active }
        }

        PlaybackMode.NONE -> {
            // No sensor source: report inactive once and stay open until cancelled
            flow {
                emit(false)
                awaitCancellation()
            }
        }
    }.distinctUntilChanged()

    override fun getFlow() = _flow
}
