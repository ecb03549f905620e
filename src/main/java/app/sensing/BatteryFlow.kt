/*
 * Turns each battery-status Intent from source into a BatteryTuple and emits one tuple per intent,
 * in arrival order. Most fields are copied from the standard BatteryManager extras. The
 * low-battery flag, charging flag and timestamp depend on sensorConfig and thresholds.
 */
package app.sensing

import android.content.Intent
import android.os.BatteryManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.BatteryTuple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BatteryFlow(
    private val source: Flow<Intent>,
    private val sensorConfig: BatteryTupleCollector,
    private val thresholds: BatteryConfiguration
) : Flow<BatteryTuple> {

    override suspend fun collect(collector: FlowCollector<BatteryTuple>) {
        source.collect { intent ->
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            // An absent extra falls back to 0 or false, and technology falls back to null, so a
            // sparse intent still yields a tuple.
            val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)
            val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
            val present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
            val technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
            val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)

            // The system flag is used only when it is supported and present. Otherwise the raw
            // level is compared to the threshold: with a threshold of 15, level 15 gives true and
            // 16 gives false, whatever the scale.
            val isBatteryLow = if (sensorConfig.isBatteryLowExtraSupported() && intent.hasExtra(BatteryManager.EXTRA_BATTERY_LOW)) {
                intent.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false)
            } else {
                level <= thresholds.lowBatteryThreshold
            }
            
            // Charging comes from sensorConfig, not from the plugged or status values read above.
            val isCharging: Boolean = sensorConfig.isChargingDetected()
            // The timestamp is read in microseconds and converted to milliseconds.
            collector.emit(BatteryTuple(
                timeStampMs = sensorConfig.getTimestampMicros().microsToMillis(),
                level = level,
                health = health,
                plugged = plugged,
                present = present,
                scale = scale,
                status = status,
                technology = technology,
                temperature = temperature,
                voltage = voltage,
                isBatteryLow = isBatteryLow,
                isCharging = isCharging
            ))
        }
    }
}
