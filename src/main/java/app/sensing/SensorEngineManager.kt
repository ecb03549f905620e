/*
 * Wraps a TrackingDataSources delegate so it restarts whenever the observed SDK configuration
 * yields a different RecordingConfiguration. collectOnce runs the delegate's collection while a
 * watcher re-applies the config on each emission. setActive records the enabled flag and seeds the
 * current config. A mutex serializes setActive and config re-application, and every assignment to
 * currentConfig is published.
 */
package app.sensing

import kotlin.properties.Delegates
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Provider
import app.sensing.SdkConfiguration

class SensorEngineManager(
    private val delegate: TrackingDataSources,
    private val currentConfigPublisher: ConfigPublisher,
    private val initConfiguration: InternalEngineConfiguration,
    private val sdkConfiguration: SdkConfiguration,
    private val sensorFlowWrapper: Provider<SensorFlowSink>,
) : TrackingDataSources by delegate {

    /**
     * Guards enabled and currentConfig so a config-driven restart cannot interleave with
     * setActive.
     */
    private val mutex = Mutex()
    private var enabled: Boolean = false
    /**
     * Every assignment, including null on disable, goes to currentConfigPublisher.publish.
     */
    private var currentConfig: RecordingConfiguration? by Delegates.observable<RecordingConfiguration?>(null) { _, _, newValue ->
        currentConfigPublisher.publish(newValue)
    }

    override suspend fun collectOnce() {
        // Returns once the delegate's collection ends and stops the config watcher then, so
        // config watching lasts as long as the delegate's collection call.
        coroutineScope {
            val collection = launch { delegate.collectOnce() }
            val configWatch = launch {
                sdkConfiguration.observeConfig()
                    .collect { applyConfigChanges() }
            }
            collection.join()
            configWatch.cancel()
        }
    }

    private suspend fun getSensorStatus(): RecordingConfiguration {
        // Takes only the latest config map, treating a null emission as an empty map. It combines
        // this with whether the sensor flow is running right now.
        val map = sdkConfiguration.observeConfig().first() ?: emptyMap<String, Any?>()
        val running = sensorFlowWrapper.get().isRunning
        return RecordingConfiguration.fromEngineConfiguration(initConfiguration, map, running)
    }

    private suspend fun applyConfigChanges() {
        mutex.withLock {
            // Config emissions are ignored while disabled, because setActive(true) computes the
            // config itself.
            if (!enabled) return@withLock
            val lastConfig = currentConfig
            val config = getSensorStatus()
            // An unchanged config skips the restart, and this non-local return leaves
            // applyConfigChanges and the lock block.
            if (config == lastConfig) return
            Logger.logDebug(this::class.java.simpleName, "Restarting engine to apply new config", emptyMap(), null)
            // The delegate is deactivated before the new config is stored and published, then
            // reactivated, so it restarts under the new config.
            delegate.setActive(false)
            currentConfig = config
            delegate.setActive(true)
        }
    }

    override suspend fun setActive(active: Boolean) = mutex.withLock {
        Logger.logVerbose(this::class.java.simpleName, "enableSensorEngine", mapOf("value" to active.toString()), null)
        enabled = active
        // Disabling stores and publishes null, while enabling reads the current status before the
        // delegate is activated.
        currentConfig = if (enabled) getSensorStatus() else null
        delegate.setActive(enabled)
    }
}
