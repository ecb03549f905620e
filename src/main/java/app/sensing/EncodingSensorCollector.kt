/*
 * Passes sensor data through unchanged, except FixedFloatEncodable items, which are encoded with
 * the given encoder.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.FixedFloatEncodable
import kotlinx.coroutines.CoroutineScope

class EncodingSensorCollector(
    val encoder: DurationEstimator,
    coroutineScope: CoroutineScope,
) : ProcessorBase<Any>(coroutineScope, 0) {
    override suspend fun processData(params: Any, data: BaseData): BaseData {
        // The result of encode is unused; the same instance is returned either way.
        if (data is FixedFloatEncodable) { data.encode(encoder) }
        return data
    }
}
