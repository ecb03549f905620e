/*
 * Filters a shared stream of sensor readings, passing on only those for which
 * SensorDataValidator.shouldResetTimeout returns true. Each collection of this flow starts its own
 * collection of the upstream shared flow. It wraps the downstream collector in a filtering
 * collector that carries the validator and the checker.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

class SensorDataFilter(
	checker: SensorCheckerFactory,
	sensorConfig: SensorDataValidator,
	upstream: SharedFlow<BaseData>
) : Flow<BaseData> {
	private val upstream: Flow<BaseData> = upstream
	private val sensorConfig: SensorDataValidator = sensorConfig
	private val checker: SensorCheckerFactory = checker

	override suspend fun collect(h2: FlowCollector<BaseData>) {
		upstream.collect(
			SensorDataFilterCollector(h2, sensorConfig, checker)
		)
	}

	private class SensorDataFilterCollector(
		val downstream: FlowCollector<BaseData>,
		private val sensorConfig: SensorDataValidator,
		private val checker: SensorCheckerFactory
	) : FlowCollector<BaseData> {
		override suspend fun emit(value: BaseData) {
			// A reading that fails the check is simply dropped; nothing is emitted in its place.
			if (SensorDataValidator.shouldResetTimeout(sensorConfig, value, checker))
				downstream.emit(value)
		}
	}
}
