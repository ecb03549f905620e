package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import kotlin.math.abs
import kotlin.reflect.KClass

/**
 * Builds [LocationData] from a sensor reading together with battery, wifi,
 * audio and connectivity context.
 */
internal class LocationDataFactory(
    private val audioContextProvider: Labeled,
    private val connectivityUtil: SessionStore,
    private val batteryInfo: Reading,
    private val wifiInfo: Availability,
    private val timeProvider: TimeSource,
    private val buildMaster: BuildMaster,
) {
    fun buildLocationData(
        event: SensorReading,
        collectorOrigin: KClass<*>,
    ): LocationData {
        val eventTime = event.timestamp
        // Example: now 100,000,000, event 10,000,000: 90,000,000 apart exceeds 86,400,000 (one
        // day), so now is used. Only the hour field reads this value.
        val now = timeProvider.currentDay()
        // Fall back to the current time when the event time is more than a day off.
        val recordingTimestamp = if (abs(now - eventTime) > 86_400_000L) now else eventTime
        // The fields below are passed by position, so their order must match the LocationData
        // constructor.
        val data =
            LocationData(
                event.score,
                batteryInfo.value,
                event.gain,
                event.spread,
                event.weight,
                event.ratio,
                if (batteryInfo.isValid) 1 else 0,
                // -1 unless the event is online and bias, score and spread are not
                // all at their no-estimate values (bias <= 0, score == 0, spread >= 10).
                if (!event.isOnline || event.bias <= 0.0 && event.score == 0.0 && event.spread >= 10.0f) {
                    -1f
                } else {
                    event.bias
                },
                event.label ?: "UNKNOWN",
                event.count,
                timeProvider.hourAt(recordingTimestamp),
                if (buildMaster.usesOffset) event.offset else event.spread,
                if (wifiInfo.isAvailable) 1 else 0,
                audioContextProvider.label,
                NetworkTypeNames.networkTypeName(connectivityUtil.getNetworkType()),
                "5.3.0",
                "UNKNOWN",
                0L,
            )
        // These two fields are set after construction because the constructor does not take them.
        data.collectorOrigin = collectorOrigin
        data.osLocation = event
        return data
    }
}
