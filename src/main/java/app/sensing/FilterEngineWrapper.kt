package app.sensing

import android.content.Context
import com.talvario.FilterEngine.DuplicateListener
import com.talvario.FilterEngine.FilterEngineIF
import com.talvario.FilterEngine.FilterEngineLogger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Forwards every EngineApi call to the current engine, which onResult swaps between a rate-gated
 * real engine and NullServerClock.
 */
class FilterEngineWrapper(
    context: Context,
    private val filterEngineFactory: FilterEngineProvider,
    private val filterEngineLogger: FilterEngineLogger,
    private val serverTimeTracker: TimestampStore2
) : EngineApi, FilterEngineEnabler, FilterEngineHolder {

    private val filterDir = context.getDir("fil", Context.MODE_PRIVATE)
    private val configDir = context.getDir("etc", Context.MODE_PRIVATE)
    private val persistState = true
    /**
     * Fair lock, so waiting onResult calls acquire it in roughly arrival order. The forwarding
     * methods read engine without taking it.
     */
    private val lock = ReentrantLock(true)
    @Volatile
    var engine: EngineApi = NullServerClock()
        private set

    /**
     * Built on the first enable and then kept, so disabling does not discard it and re-enabling
     * reuses the same initialized instance. If the initializer throws, the next access tries
     * again.
     */
    private val lazyFilterEngine: FilterEngineIF by lazy {
        filterEngineFactory.getFilterEngine().apply {
            setLogger(filterEngineLogger)
            setLogLevel(4)
            // Both directory paths are passed with a trailing separator.
            initialize(filterDir.absolutePath + "/", configDir.absolutePath + "/", 900, persistState)
        }
    }

    override fun getFilterEngine(): FilterEngineIF = lazyFilterEngine

    override fun onResult(enabled: Boolean, filterEngineConfigParams: FilterEngineConfigParams) {
        lock.withLock {
            if (enabled) {
                try {
                    // Assigned before the time push and configure, so if either throws, this
                    // engine stays in place and the failure is only logged.
                    engine = RateGatedFilterEngine(FilterEngineAdapter(filterEngine))
                    engine.pushInitialServerTime(serverTimeTracker)
                    engine.configure(filterEngineConfigParams.filterEngineConfig.firstFlag(), filterEngineConfigParams.filterEngineConfig.secondFlag(), filterEngineConfigParams.filterEngineConfig.thirdFlag(), filterEngineConfigParams.filterEngineConfig.fourthFlag(), filterEngineConfigParams.filterEngineConfig.fifthFlag(), filterEngineConfigParams.filterEngineConfig.sixthFlag(), filterEngineConfigParams.filterEngineConfig.configString(),
                        filterEngineConfigParams.filterEngineConfig.configInt(), filterEngineConfigParams.enableSensorCollection)
                } catch (ex: Exception) {
                    Logger.logInfo(this::class.java.simpleName, "Filter Engine initialize failed", emptyMap(), ex)
                }
            } else {
                engine = NullServerClock()
            }
        }
    }

    companion object {
        /**
         * Does nothing until a timestamp has been stored.
         */
        private fun EngineApi.pushInitialServerTime(serverTimeTracker: TimestampStore2) {
            serverTimeTracker.getTimestamp()?.let { pushServerTimestamp(it.toLong()) }
        }
    }

    override suspend fun sendPayload(payload: ByteArray, header: String) = engine.sendPayload(payload, header)
    override fun tagDisconnected() = engine.tagDisconnected()
    /**
     * Stored first, so an engine enabled later still receives the latest value. While disabled,
     * the push goes to NullServerClock.
     */
    override fun pushServerTimestamp(servTimeMicros: Long) {
        serverTimeTracker.setTimestamp(servTimeMicros)
        engine.pushInitialServerTime(serverTimeTracker)
    }

    override fun servtimeMicros(): Long = engine.servtimeMicros()
    override suspend fun readRecords(blockSize: Int) = engine.readRecords(blockSize)
    override fun servtimeReady(): Boolean = engine.servtimeReady()
    override fun allowClockJumps(allow: Boolean) = engine.allowClockJumps(allow)
    override suspend fun storeBlob(buffer: ByteArray) = engine.storeBlob(buffer)
    override suspend fun queryRange(from: Int, to: Int) = engine.queryRange(from, to)
    override fun flagTagSeriesBreak() = engine.flagTagSeriesBreak()
    override suspend fun registerDevice(deviceId: String, deviceName: String) = engine.registerDevice(deviceId, deviceName)
    override fun setRate(rate: Int) = engine.setRate(rate)
    override suspend fun lookupIdentity(name: String, value: String) = engine.lookupIdentity(name, value)
    override fun setDuplicateListener(listener: DuplicateListener, replyHandler: EngineEventAdapter) = engine.setDuplicateListener(listener, replyHandler)
    override suspend fun setSessionFlag(flagName: String, enabled: Boolean) = engine.setSessionFlag(flagName, enabled)
    override fun configure(firstFlag: Boolean, secondFlag: Boolean, thirdFlag: Boolean, fourthFlag: Boolean, fifthFlag: Boolean, sixthFlag: Boolean, str: String, i: Int, sensorReorder: Boolean) = engine.configure(firstFlag, secondFlag, thirdFlag, fourthFlag, fifthFlag, sixthFlag, str, i, sensorReorder)
    override fun getClockInMicros(): Long = engine.getClockInMicros()
    override fun isRunning(): Boolean = engine.isRunning()
    override suspend fun fetchState() = engine.fetchState()
    override suspend fun submitSamples(size: Int, sampleCount: Long, data: FloatArray) = engine.submitSamples(size, sampleCount, data)
}
