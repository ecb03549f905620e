/*
 * Registers platform location listeners on behalf of a producer coroutine and sends each fix into
 * its channel as an AndroidLocation until the channel closes. Settings flags choose the providers,
 * and the shared rate and accuracy apply to each one, which gets one requestLocationUpdates call
 * on the collector handler's looper. While isCharging is set, GPS and network fixes go to a
 * listener that discards them, but the passive provider still feeds the forwarding listener.
 * awaitClose keeps the coroutine suspended and unregisters both listeners once the consumer
 * cancels.
 */
package app.sensing

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Bundle
import kotlin.math.floor
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class LocationUpdateJob(
    private val settings: LocationRequestConfig,
    private val collector: LocationUpdatesSource,
    private val locationManager: LocationManager,
) : suspend (ProducerScope<LocationSample>) -> Unit {
    override suspend fun invoke(channel: ProducerScope<LocationSample>) {
        // Providers to register for location updates
        val providersToRegister = mutableListOf<String>()
        // Each flag adds one provider, so the list holds at most three, in GPS, network, passive
        // order; with no flag set nothing is registered and the job only waits for close.
        if (settings.isPassiveOnly) {
            providersToRegister.add(LocationManager.GPS_PROVIDER)
        }
        if (settings.isEnabled) {
            providersToRegister.add(LocationManager.NETWORK_PROVIDER)
        }
        if (settings.isCharging) {
            providersToRegister.add(LocationManager.PASSIVE_PROVIDER)
        }

        // Receives updates without acting on them
        val nullListener = object : LocationListener {
            override fun onLocationChanged(ignored: Location) {
            }

            override fun onProviderDisabled(provider: String) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            }
        }

        // Forwarding listener; its status callbacks only log, and only for providers in
        // providersToRegister.
        val locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // Wrap the platform location
                val position = AndroidLocation(location)
                // trySend never suspends inside the callback; when the channel is full or closed
                // the fix is dropped and the failed result goes to logSendFailure.
                channel.trySend(position).let {
                    logSendFailure(it, "LocationProvider.locationManagerFlow")
                }
            }

            // Log provider status changes
            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                // Only statuses other than AVAILABLE are logged, so a provider becoming available
                // again leaves no entry.
                if (providersToRegister.contains(provider)) {
                    if (status != LocationProvider.AVAILABLE) {
                        Analytics.log(
                            this::class.java,
                            "this::class.java.simpleName",
                            Logger,
                            "onStatusChanged() Provider Status Changed",
                            mapOf(
                                "provider" to provider.toString(),
                                "newStatus" to status.toString(),
                                "extras" to extras.toString()
                            ),
                            null
                        )
                    }
                }
            }

            override fun onProviderEnabled(provider: String) {
                if (providersToRegister.contains(provider)) {
                    Analytics.log(
                        this::class.java,
                        "this::class.java.simpleName",
                        Logger,
                        "onProviderEnabled() Location Provider enabled",
                        mapOf("provider" to provider),
                        null
                    )
                }
            }

            override fun onProviderDisabled(provider: String) {
                if (providersToRegister.contains(provider)) {
                    // A disabled provider is logged as an error naming the collector's class.
                    Logger.logError(
                        this::class.java.simpleName,
                        "Permission unauthorized",
                        hashMapOf("collector" to collector::class.java.simpleName),
                        null
                    )
                }
            }
        }

        // Register for updates
        val useListener = if (settings.isCharging) nullListener else locationListener
        // useListener is nullListener while charging, so GPS and network fixes are dropped; the
        // passive provider always gets locationListener.
        for (provider in providersToRegister) {
            val rate = settings.rate
            // Rate is treated as updates per second: 2.0 gives floor(0.5 * 1000) = 500 ms, 0.0
            // gives 0 and -1.0 passes through as -1.
            val minTime =
                if (rate == -1.0) -1L else if (rate == 0.0) 0L else floor(1 / rate * 1000).toLong()

            locationManager.requestLocationUpdates(
                provider,
                minTime,
                settings.accuracy,
                if (provider == LocationManager.PASSIVE_PROVIDER) locationListener else useListener,
                collector.handlerProvider.handler.looper
            )
        }

        // Remove updates when done
        channel.awaitClose {
            // Both listeners are removed because which one received each provider depends on
            // isCharging.
            locationManager.removeUpdates(locationListener)
            locationManager.removeUpdates(nullListener)
        }
    }
}
