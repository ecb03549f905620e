/*
 * Implements PabloDelegate by holding a producer scope that accepts any element type, plus eight
 * other injected collaborators.
 */
package app.sensing

import com.dratetec.recording.pablo.PabloDelegate
import kotlinx.coroutines.channels.ProducerScope

/**
 * Each constructor value is a public read-only property, so callers read the collaborators
 * straight from this object.
 */
class PabloDelegateImpl(val outputStream: ProducerScope<Any>,
                        val crashEventHandler: SensorDataStoreMarker,
                        val eventDataBuilder: GsonProvider2,
                        val gpsStateProvider: ConfigProvider3,
                        val pabloRequests: ActivityFlowSource2,
                        val sessionProvider: SensorMetadata,
                        val batteryInfo: Reading,
                        val timeProvider: TimeSource,
                        val hardBrakeEventHandler: ResultCallback,
) : PabloDelegate
