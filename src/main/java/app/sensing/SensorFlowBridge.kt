/*
 * Receives SensorFlowDelegate callbacks. Non-internal brake outputs of type hard_brake_evt become
 * HardBrakeEvent values passed to the result callback. Model download requests and cancellations
 * go to the MotionStateSource. Device id, timezone and battery queries are answered from the
 * injected sources, while algorithm state changes and tick pushes are ignored.
 */
package app.sensing

import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate
import java.math.BigDecimal
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Implements the [SensorFlowDelegate] callbacks used by the sensor flow algorithms.
 */
internal class SensorFlowBridge(
    private val hardBrakeEventHandler: ResultCallback<HardBrakeEvent>,
    private val batteryInfo: BatteryInfo,
    private val sessionProvider: SensorMetadata,
    private val timeProvider: TimeSource,
    private val modelDownloadTriggers: MotionStateSource,
) : SensorFlowDelegate {
    override fun onSensorFlowOutput(algorithm: String, type: String, data: Map<String, Any>, isInternal: Boolean) {
        // A missing key or wrong value type in data fails a cast in handleBrakeOutput. Catching
        // Throwable here logs it with the algorithm and data instead of throwing back into the
        // caller.
        try {
            // Internal outputs are only logged and never dispatched.
            if (isInternal) {
                TaggedLogger.verbose(this::class.java.simpleName, "Internal SensorFlow output", mapOf("algorithm" to algorithm))
                return
            }
            when (algorithm) {
                "brakes" -> handleBrakeOutput(type, data)
                else -> TaggedLogger.verbose(this::class.java.simpleName, "Unknown SensorFlow algorithm", mapOf("algorithm" to algorithm))
            }
        } catch (e: Throwable) {
            TaggedLogger.warn(this::class.java.simpleName, "Failed to handle SensorFlow output", mapOf("algorithm" to algorithm, "data" to data.toString()), e)
        }
    }

    private fun handleBrakeOutput(type: String, data: Map<String, Any>) {
        when (type) {
            "hard_brake_evt" -> {
                val brake = data["time"] as Double
                // The event time is rendered in the device's default zone at the moment of
                // handling.
                val zone = ZoneId.systemDefault()
                // Splits fractional epoch seconds: 12.25 gives 12 seconds and a remainder of 0.25,
                // which movePointRight(9) turns into 250000000 nanoseconds.
                val (sec, nano) = BigDecimal(brake).divideAndRemainder(BigDecimal.ONE)
                val zonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochSecond(sec.toLong(), nano.movePointRight(9).toLong()), zone)
                hardBrakeEventHandler.onResult(HardBrakeEvent(
                    zonedDateTime = zonedDateTime,
                    severity = data["severity"] as Double,
                    id = data["id"] as String
                ))
            }
            else -> TaggedLogger.log(this::class.java.simpleName, "Unknown brake algorithm output", mapOf("type" to type))
        }
    }

    override fun cancelModelServiceDownload(requestId: Int) {
        modelDownloadTriggers.cancelDownload(requestId)
    }

    /**
     * Both this callback and pushToTick are no-ops, so neither produces any output.
     */
    override fun onAlgorithmStateChanged() {}

    override fun pushToTick(key: String, data: Map<String, Any>) {}

    override fun requestModelServiceDownload(
        requestId: Int,
        modelType: String,
        modelName: String,
        modelVersion: String,
        destinationDirectory: String,
        destinationFileName: String
    ) {
        modelDownloadTriggers.requestDownload(DownloadRequest(requestId, modelType, modelName, modelVersion, destinationDirectory, destinationFileName))
    }

    override fun getDeviceId(): String = sessionProvider.name

    override fun getSdkVersion(): String = "5.3.0"

    override fun getTimeZone(): String = timeProvider.timeZoneId

    /**
     * The level is scaled by 100, so 0.42 reports 42.0.
     */
    override fun getBatteryPercentage(): Double = batteryInfo.level * 100
}
