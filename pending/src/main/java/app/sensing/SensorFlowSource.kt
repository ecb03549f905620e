/*
 * Builds per-sensor-type flows over one shared stream of SensorEvent values: events are filtered
 * by sensor type, then mapped through the caller's extraction function.
 */
package app.sensing

import android.hardware.SensorEvent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class SensorFlowSource(private val converter: SensorRecordMapper) : FlowSource4 {

    /**
     * With no replay, a new collector sees only events emitted after it subscribes; there is one
     * extra buffer slot, after which emitters suspend rather than drop events.
     */
    private val sensorEvents = MutableSharedFlow<Any?>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    override fun collectFlow(sensorType: Int, config: SensorConfig, extractData: (SensorEvent) -> Any?): Flow<Any?> {
        return ExtractedFlow(TypeFilteredFlow(sensorEvents, sensorType), extractData)
    }
}
