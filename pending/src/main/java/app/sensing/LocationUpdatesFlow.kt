package app.sensing

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Emit flow of location updates.
 */
internal class LocationUpdatesFlow(
    private val locationClient: c7.e_2,
    private val requestConfig: AbstractSettings,
    private val locationContext: LocationUpdatesSource,
) {
    /**
     * Registers for location updates and suspends until the producer closes, then unregisters.
     */
    suspend fun collectLocations(producerScope: ProducerScope<AndroidLocation>) {
        val callback = ChannelLocationCallback(producerScope)

        // Callbacks are delivered on the looper of the handler supplied by locationContext.
        locationClient.l(
            LocationRequest
                .a_2(
                    requestConfig.getSampleCount(),
                    FrequencyUtils.toPeriodMillis(requestConfig.getPriority()))
                .f(FrequencyUtils.toPeriodMillis(requestConfig.getRateHertz()))
                .e(requestConfig.getThreshold())
                .d(FrequencyUtils.toPeriodMillis(requestConfig.getDistanceMeters()))
                .a(),
            callback,
            locationContext.handlerProvider.get().looper,
        )

        val removeAction = RemoveLocationUpdatesAction(
            fusedClient = locationClient,
            callback = callback,
            producer = producerScope,
        )

        // awaitClose runs the removal when the channel closes or the collecting coroutine is
        // cancelled, so the callback is never left registered.
        producerScope.awaitClose(removeAction)
    }

    private class RemoveLocationUpdatesAction(
        val fusedClient: c7.e_2,
        val callback: ChannelLocationCallback,
        val producer: ProducerScope<AndroidLocation>,
    ) : () -> Unit {
        override fun invoke() {
            // Removal errors are logged rather than thrown, so closing the producer still
            // completes.
            try {
                l7.m_2.a(fusedClient.e(callback))
            } catch (ex: Exception) {
                Logger.logError(
                        producer::class.java.simpleName,
                        "Error removing location updates",
                        mapOf(),
                        ex)
            }
        }
    }

    private class ChannelLocationCallback(
        private val channel: ProducerScope<AndroidLocation>,
    ) : c7.k_2() {
        /**
         * Null entries are skipped. trySend never blocks the looper thread; a failed send on a
         * full or closed channel is logged and that location is dropped.
         */
        override fun b(locationResult: LocationResult) {
            locationResult.m()
                .filterNotNull()
                .forEach { location ->
                    ChannelLogger.logSendFailure(
                        channel.trySend(AndroidLocation(location)),
                        "locationListener.fusedLocationFlow",
                    )
                }
        }
    }
}
