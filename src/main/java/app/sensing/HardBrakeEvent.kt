package app.sensing

import java.time.ZonedDateTime

/**
 * A hard brake the sensor flow's brakes algorithm reported: when it happened, its severity and
 * the algorithm's id for it (SensorFlowBridge builds it under these names).
 */
data class HardBrakeEvent(
    val zonedDateTime: ZonedDateTime,
    val severity: Double,
    val id: String,
) {
    fun timestamp(): ZonedDateTime = zonedDateTime

    fun identifier(): String = id
}
