/*
 * Wraps one LocationCollectorStartData in a cold flow that emits once per collection and then
 * completes, stamped with the provider's current hour and uptime.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationCollectorStartData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LocationStartFlow(
    private val provider: CollectorStopFlowProvider,
) {
    /**
     * The hour and uptime are read when the flow is collected, not when invoke is called.
     */
    suspend operator fun invoke(): Flow<LocationCollectorStartData> = flow {
        emit(
            LocationCollectorStartData(
                CollectorStopFlowProvider::class,
                provider.timeProvider.currentHour(),
                timestampAbsMillis = provider.timeProvider.uptimeMillis()
            )
        )
    }
}
