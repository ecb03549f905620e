package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData

class ClientEventFactory(
    val timeProvider: TimeSource,
    val filterEngineTimeProvider: FilterTimeProvider
) : ClientEventMapper {
    override fun map(eventType: ClientEventData.Companion.Type): ClientEventData {
        // The id is 0 until the row is stored. The two times come from two different
        // time providers.
        return ClientEventData(
            eventValue = eventType.value,
            timestamp = timeProvider.currentDay(),
            eventType = eventType.type,
            filterEngineTimestamp = MicrosConversions.toMillis(filterEngineTimeProvider),
            id = 0L
        )
    }
}
