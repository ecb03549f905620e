/*
 * Maps each reading from an upstream flow into a LocationTuple, normalising missing values along
 * the way. Collecting this flow casts every upstream element to SensorReading. It then hands the
 * reading to a new LocationTupleCollector, which converts the timestamp through the mapper's
 * tupleConverter and emits the tuple to the caller's collector. The tupleConverter is read again
 * for every element.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LocationTupleFlow(
    private val upstream: NonZeroFlow,
    private val mapper: CollectorStopFlowProvider
) : Flow<LocationTuple> {

    override suspend fun collect(collector: FlowCollector<LocationTuple>) {
        // The cast throws ClassCastException if upstream emits anything other than a
        // SensorReading, which ends collection. A fresh stateless collector is created for each
        // element.
        upstream.collect { LocationTupleCollector(collector, mapper).emit(it as SensorReading) }
    }

    private class LocationTupleCollector(
        private val collector: FlowCollector<LocationTuple>,
        private val mapper: CollectorStopFlowProvider
    ) : FlowCollector<SensorReading> {

        override suspend fun emit(value: SensorReading) {
            val tuple = mapper.tupleConverter
            // NaN weight, ratio or score become 0.0. The flagged float fields use -1 for unknown,
            // and the three optional doubles use null. A flagged value is kept only when its flag
            // is set and it is not NaN; for example, isCalibrated false gives -1 even for a spread
            // of 12.5. The converted timestamp fills two positions.
            collector.emit(
                LocationTuple(
                    tuple.convertTimestamp(value.timestamp),
                    value.weight.takeUnless { it.isNaN() } ?: 0.0,
                    value.ratio.takeUnless { it.isNaN() } ?: 0.0,
                    value.score.takeUnless { it.isNaN() } ?: 0.0,
                    if (value.isCalibrated && !value.spread.isNaN()) {
                        value.spread
                    } else {
                        -1f // -1 = unknown, not 0
                    },
                    if (value.isOnline && !value.bias.isNaN()) {
                        value.bias
                    } else {
                        -1f // -1 = unknown, not 0
                    },
                    if (value.isValid && !value.gain.isNaN()) {
                        value.gain
                    } else {
                        -1f // -1 = unknown, not 0
                    },
                    tuple.convertTimestamp(value.timestamp),
                    (value.label ?: "UNKNOWN") == "gps",
                    (value.label ?: "UNKNOWN").let { provider ->
                        if (provider == "gps") {
                            "GPSLOC"
                        } else {
                            // A null label is treated as "UNKNOWN", so null and every label other
                            // than gps or fused map to NETLOC. Only gps sets the preceding boolean
                            // to true.
                            if (provider == "fused") "FUSED" else "NETLOC"
                        }
                    },
                    if (value.isStable && !value.offset.isNaN()) {
                        // The float is widened to Double. The unset and NaN cases give null here,
                        // not -1.
                        value.offset.toDouble()
                    } else {
                        null
                    },
                    if (value.isReady && !value.noise.isNaN()) {
                        value.noise.toDouble()
                    } else {
                        null
                    },
                    if (value.isEnabled && !value.range.isNaN()) {
                        value.range.toDouble()
                    } else {
                        null
                    },
                    value.count,
                )
            )
        }
    }
}
