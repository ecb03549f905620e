package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData

class ClientEventFactory(
    val timeProvider: TimeSource,
    val filterEngineTimeProvider: FilterTimeProvider
) : ClientEventMapper {
    override fun map(eventType: ClientEventData.Companion.Type): ClientEventData {
        // timeElapsedMillis is always 0 here. The offset and the millis come from two different
        // time providers.
        return ClientEventData(
            value = eventType.value,
            timeOffset = timeProvider.currentDay(),
            type = eventType.type,
            timeMillis = millis(filterEngineTimeProvider),
            timeElapsedMillis = 0L
        )
    }
}
