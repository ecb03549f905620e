package app.sensing

import android.content.Intent
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow

/** Records the battery from each battery broadcast while its configuration is set. */
class BatteryTupleCollector(
    private val broadcastFlow: QueryFlowSource,
    private val buildMaster: BuildMaster,
    private val batteryInfo: Reading,
    private val filterEngineTimeProvider: FilterTimeProvider,
) : BaseCollector() {
    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any?> =
        BatteryFlow(broadcastFlow.observeByNames(Intent.ACTION_BATTERY_CHANGED), this, config as BatteryConfiguration)

    /** Battery broadcasts say whether the battery is low from Android 9 on. */
    fun isBatteryLowExtraSupported() = buildMaster.isAtLeastPie()

    fun isChargingDetected() = batteryInfo.isValid

    fun getTimestampMicros() = filterEngineTimeProvider.micros()
}

internal fun Long.microsToMillis() = TimeUnit.MICROSECONDS.toMillis(this)
