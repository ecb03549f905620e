/*
 * Turns fused location provider callbacks into a coroutine channel. Invoking the object with a
 * ProducerScope registers a callback on the handler's looper, using a request built from the
 * settings, then suspends until the channel closes. Each non-null location in a result is wrapped
 * as an AndroidLocation and offered without suspending. When the scope closes, the callback is
 * removed and the call blocks until removal finishes; a removal error is logged rather than
 * thrown.
 */
package app.sensing

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.tasks.Tasks

/**
 * Emit flow of location updates.
 */
internal class LocationUpdatesFlow(
    private val locationClient: FusedLocationProviderClient,
    private val requestConfig: AbstractSettings,
    private val locationContext: LocationUpdatesSource,
) : suspend (ProducerScope<LocationSample>) -> Unit {
    /**
     * Updates are delivered only while this call stays suspended in awaitClose, which returns once
     * the producer's channel is closed or the scope is cancelled.
     */
    override suspend fun invoke(producerScope: ProducerScope<LocationSample>) {
        val callback = ChannelLocationCallback(producerScope)

        // Each millisecond interval is derived by FrequencyUtils.toPeriodMillis from a settings
        // value, and callbacks run on the looper of the handler supplied by locationContext.
        locationClient.requestLocationUpdates(
            LocationRequest
                .Builder(
                    requestConfig.getSampleCount(),
                    FrequencyUtils.toPeriodMillis(requestConfig.getHertz()))
                .setMinUpdateIntervalMillis(FrequencyUtils.toPeriodMillis(requestConfig.getRateHertz()))
                .setMinUpdateDistanceMeters(requestConfig.getThreshold())
                .setMaxUpdateDelayMillis(FrequencyUtils.toPeriodMillis(requestConfig.getDistanceMeters()))
                .build(),
            callback,
            locationContext.handlerProvider.get().looper,
        )

        val removeAction = RemoveLocationUpdatesAction(
            fusedClient = locationClient,
            callback = callback,
            producer = producerScope,
        )

        producerScope.awaitClose(removeAction)
    }

    private class RemoveLocationUpdatesAction(
        val fusedClient: FusedLocationProviderClient,
        val callback: ChannelLocationCallback,
        val producer: ProducerScope<LocationSample>,
    ) : () -> Unit {
        override fun invoke() {
            try {
                // Tasks.await blocks the closing thread, so awaitClose completes only after the
                // callback is unregistered or removal has failed.
                Tasks.await(fusedClient.removeLocationUpdates(callback))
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
        private val channel: ProducerScope<LocationSample>,
    ) : LocationCallback() {
        /**
         * trySend never suspends inside the callback; when the channel cannot take a sample, the
         * failed result goes to logSendFailure and that sample is dropped.
         */
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.getLocations()
                .filterNotNull()
                .forEach { location ->
                    logSendFailure(
                        channel.trySend(AndroidLocation(location)),
                        "locationListener.fusedLocationFlow",
                    )
                }
        }
    }
}
