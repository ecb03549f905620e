/*
 * Forwards each FilterEngineInterface call to a FilterEngineManager. Calls wrapped in runBlocking
 * block the calling thread until the manager returns, so callers get plain synchronous results.
 * The object keeps one piece of state: the last config that was applied successfully.
 * reconfigureFilterEngineIfNecessary compares against it to skip redundant reconfigures. When a
 * feature flag is set, setRate drives ManualStateManager instead of the engine.
 */
package com.talvario.sdk.internal.engine

import com.talvario.FilterEngine.DuplicateListener
import com.talvario.FilterEngine.EngineEventListener
import com.talvario.sdk.CLog
import com.talvario.sdk.FeConfigFactory
import com.talvario.sdk.internal.featureflags.FeatureFlags
import com.talvario.sdk.internal.types.FilterEngineException
import kotlinx.coroutines.runBlocking
import app.driving.DrivingState
import app.sensing.FilterEngineConfig
import app.sensing.FilterEngineManager
import app.sensing.ManualStateManager

internal class FilterEngineOneCmt(
    private val sensorEngineFilterEngineManager: FilterEngineManager,
    private val feConfigFactory: FeConfigFactory,
    private val featureFlags: FeatureFlags,
    private val manualStateManager: ManualStateManager
) : FilterEngineInterface {
    /**
     * Starts null and is written only after reconfigure succeeds. So the first non-null config
     * from the factory is always applied, and a failed attempt is retried on the next call.
     */
    private var currentConfig: FilterEngineConfig? = null

    override fun allowClockJumps(allow: Boolean) {
        sensorEngineFilterEngineManager.allowClockJumps(allow)
    }

    override fun closeFile(): String {
        // Blocks the caller until the manager finishes writing. The returned String is passed
        // straight through.
        return runBlocking {
            sensorEngineFilterEngineManager.closeFile()
        }
    }

    override fun flagTagSeriesBreak() {
        sensorEngineFilterEngineManager.flagTagSeriesBreak()
    }

    override fun getClockInMicros(): Long {
        return sensorEngineFilterEngineManager.clockInMicros()
    }

    override fun pushJSON(name: String, entity: String) {
        runBlocking {
            sensorEngineFilterEngineManager.pushJSON(name, entity)
        }
    }

    override fun pushJSONListEntry(name: String, entry: String) {
        runBlocking {
            sensorEngineFilterEngineManager.pushJSONListEntry(name, entry)
        }
    }

    override fun pushLocationAsJSON(location: String, isGPS: Boolean) {
        runBlocking {
            sensorEngineFilterEngineManager.pushLocationAsJSON(location, isGPS)
        }
    }

    override fun pushRawTagPacket(packet: ByteArray?, mac: String?) {
        runBlocking {
            sensorEngineFilterEngineManager.pushRawTagPacket(packet, mac)
        }
    }

    override fun pushRawTagStatus(blob: ByteArray?): Int {
        return runBlocking {
            sensorEngineFilterEngineManager.pushRawTagStatus(blob)
        }
    }

    override fun pushServerTimestamp(timestamp: Long) {
        sensorEngineFilterEngineManager.pushServerTimestamp(timestamp)
    }

    override fun reconfigureFilterEngineIfNecessary(isDriving: Boolean) {
        val newConfig = feConfigFactory.create(isDriving)
        // Uses FilterEngineConfig equality. Calling this repeatedly with the same isDriving value
        // reconfigures at most once while the factory keeps producing equal configs.
        if (newConfig != currentConfig) {
            try {
                sensorEngineFilterEngineManager.reconfigure(newConfig)
                CLog.i(
                    TAG,
                    "FilterEngine config has changed so FilterEngine reconfigured. " +
                            "Old config: [$currentConfig] " +
                            "New config: [$newConfig]"
                )
                // Assigned after the log line so the message can still print the old config. It is
                // never assigned if reconfigure throws.
                currentConfig = newConfig
            } catch (e: Exception) {
                CLog.e(
                    TAG,
                    "FilterEngine config failed so current configuration kept. Exception: ${e.message}"
                )
                // The failure is logged and then rethrown wrapped in FilterEngineException, so
                // callers must handle it. currentConfig keeps its previous value.
                throw FilterEngineException(e)
            }
        } else {
            CLog.i(TAG, "FilterEngine config has not changed so current configuration kept")
        }
    }

    override fun retrieveTicksHistory(whichRingbuffer: Int, backSeconds: Int): String {
        return runBlocking {
            sensorEngineFilterEngineManager.retrieveTicksHistory(whichRingbuffer, backSeconds)
        }
    }

    override fun servtimeMicros(): Long {
        return sensorEngineFilterEngineManager.servtimeMicros()
    }

    override fun servtimeReady(): Boolean {
        return sensorEngineFilterEngineManager.servtimeReady()
    }

    override fun setListeners(duplicateListener: DuplicateListener?, engineEventListener: EngineEventListener?) {
        // A combined listener is built only when both listeners are given. If either is null, the
        // manager receives null rather than a half-filled listener.
        val listenerImpl = if (duplicateListener != null && engineEventListener != null) {
            FilterEngineListenerImpl(duplicateListener, engineEventListener)
        } else {
            null
        }

        sensorEngineFilterEngineManager.setListeners(listenerImpl)
    }

    override fun setRate(rate: Int) {
        if (featureFlags.dataCollectionOneCmt) {
            // Only zero counts as not driving. For example, setRate(0) gives NOT_DRIVING, while
            // setRate(5) or setRate(-1) gives DRIVING. In this branch the manager's own setRate is
            // never called.
            val drivingState = if (rate == 0) DrivingState.NOT_DRIVING else DrivingState.DRIVING
            manualStateManager.setState(drivingState)
        } else {
            sensorEngineFilterEngineManager.setRate(rate)
        }
    }

    override fun tagDisconnected() {
        sensorEngineFilterEngineManager.tagDisconnected()
    }

    override fun updateTicksHistory(whichRingBuffer: Int): String {
        return runBlocking {
            sensorEngineFilterEngineManager.updateTicksHistory(whichRingBuffer)
        }
    }
    private companion object {
        const val TAG = "FilterEngineOneCmt"
    }
}
