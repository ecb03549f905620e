/*
 * Adapts the FilterEngineManager interface onto an EngineApi by forwarding each call, mostly with
 * the same arguments. configure unpacks the configuration object into positional flags, a server
 * URL and a batch size. setDuplicateListener turns one DuplicateChecker into the two listener
 * objects the engine takes. Suspending methods return the engine's result or completion directly,
 * and no state is held here apart from the EngineApi reference.
 */
package app.sensing

import com.talvario.FilterEngine.DuplicateListener
import app.sensing.DuplicateChecker
import app.sensing.FilterEngineConfig as FilterConfiguration
import app.sensing.FilterEngineManager

class FilterEngineAdapter2(private val filterEngineInterface: EngineApi) : FilterEngineManager {

    override fun configure(configuration: FilterConfiguration) {
        // The arguments are positional, so their order must match EngineApi.configure's
        // parameters. The first eight come from the configuration, and the last is always true.
        filterEngineInterface.configure(
            configuration.isTrackingEnabled(),
            configuration.isLocationEnabled(),
            configuration.isMotionEnabled(),
            configuration.isBluetoothEnabled(),
            configuration.isUploadEnabled(),
            configuration.isPushEnabled(),
            configuration.getServerUrl(),
            configuration.getBatchSize(),
            true
        )
    }

    override fun setRate(rateHz: Int) {
        filterEngineInterface.setRate(rateHz)
    }

    override fun allowClockJumps(allow: Boolean) {
        filterEngineInterface.allowClockJumps(allow)
    }

    override fun setDuplicateListener(checker: DuplicateChecker?) {
        // A null checker is passed on as null for both listeners rather than being wrapped.
        if (checker == null) {
            filterEngineInterface.setDuplicateListener(null, null)
        } else {
            // Both listeners are built from the same checker, one as a DuplicateListener and one
            // as an EngineEventAdapter.
            filterEngineInterface.setDuplicateListener(
                FilterEngineAdapter2.toDuplicateListener(checker),
                EngineEventAdapter(checker)
            )
        }
    }

    override fun clockInMicros(): Long {
        return filterEngineInterface.getClockInMicros()
    }
    override suspend fun storeBlob(bytes: ByteArray): Any? {
        return filterEngineInterface.storeBlob(bytes)
    }

    override suspend fun lookupIdentity(key: String, secret: String) {
        filterEngineInterface.lookupIdentity(key, secret)
    }

    override suspend fun registerDevice(token: String, platform: String) {
        filterEngineInterface.registerDevice(token, platform)
    }

    override suspend fun queryRange(startMs: Int, endMs: Int): Any? {
        return filterEngineInterface.queryRange(startMs, endMs)
    }

    override suspend fun readRecords(limit: Int): Any? {
        return filterEngineInterface.readRecords(limit)
    }

    override fun servtimeMicros(): Long {
        return filterEngineInterface.servtimeMicros()
    }

    override fun servtimeReady(): Boolean {
        return filterEngineInterface.servtimeReady()
    }

    override fun pushServerTimestamp(serverTimeMs: Long) {
        return filterEngineInterface.pushServerTimestamp(serverTimeMs)
    }

    override fun flagTagSeriesBreak() {
        return filterEngineInterface.flagTagSeriesBreak()
    }

    override fun tagDisconnected() {
        filterEngineInterface.tagDisconnected()
    }

    override suspend fun sendPayload(payload: ByteArray, meta: String) {
        filterEngineInterface.sendPayload(payload, meta)
    }

    override suspend fun setSessionFlag(flag: String, value: Boolean) {
        filterEngineInterface.setSessionFlag(flag, value)
    }

    override suspend fun fetchState(): Any? {
        return filterEngineInterface.fetchState()
    }

    companion object {

        /**
         * The lambda reads checker.isDuplicate each time the engine invokes the listener, not once
         * when the listener is created.
         */
        private fun toDuplicateListener(checker: DuplicateChecker) = DuplicateListener { checker.isDuplicate }
    }
}
