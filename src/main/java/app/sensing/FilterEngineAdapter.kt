/*
 * Passes each EngineApi call straight to the wrapped engine with its arguments in the same order
 * and returns the engine's result unchanged, keeping no state of its own. Many members forward to
 * an engine method of a different name, so tracing behaviour means following this mapping rather
 * than the EngineApi name.
 */
package app.sensing

import com.talvario.FilterEngine.DuplicateListener
import com.talvario.FilterEngine.FilterEngineIF

// Adapter from FilterEngineIF to EngineApi
class FilterEngineAdapter(private val filterEngine: FilterEngineIF) : EngineApi {

    override fun allowClockJumps(allow: Boolean) = filterEngine.allowClockJumps(allow)

    /**
     * All nine arguments go to configureOneCmt positionally, so the two parameter lists must stay
     * aligned in order.
     */
    override fun configure(
        etEnabled: Boolean,
        noLO: Boolean,
        dsgEnabled: Boolean,
        pdrEnabled: Boolean,
        ex1: Boolean,
        ex2: Boolean,
        fileName: String,
        behavior: Int,
        newFile: Boolean
    ) = filterEngine.configureOneCmt(
        etEnabled, noLO, dsgEnabled, pdrEnabled, ex1, ex2,
        fileName, behavior, newFile
    )

    override fun tagDisconnected() = filterEngine.tagDisconnected()

    override fun setRate(hz: Int) = filterEngine.setRate(hz)

    /**
     * The raw bytes and history string go to pushRawTagPacket.
     */
    override suspend fun sendPayload(raw: ByteArray, history: String) = filterEngine.pushRawTagPacket(raw, history)

    override suspend fun submitSamples(type: Int, ts: Long, samples: FloatArray) = filterEngine.pushEvent(type, ts, samples)

    /**
     * Forwards to pushLocationAsJSON, with the flag passed as its second argument.
     */
    override suspend fun setSessionFlag(moduleJson: String, startOrEnd: Boolean) = filterEngine.pushLocationAsJSON(moduleJson, startOrEnd)

    /**
     * Picks a ring buffer by index and a number of seconds back, returning the engine's string
     * from retrieveTicksHistory.
     */
    override suspend fun queryRange(whichRingBuffer: Int, backSeconds: Int): String = filterEngine.retrieveTicksHistory(whichRingBuffer, backSeconds)

    override suspend fun lookupIdentity(familyKey: String, moduleHash: String) = filterEngine.pushJSON(familyKey, moduleHash)

    override suspend fun registerDevice(key: String, value: String) = filterEngine.pushJSONListEntry(key, value)

    /**
     * Both listeners are registered together in one setListeners call.
     */
    override fun setDuplicateListener(duplicateListener: DuplicateListener, es: EngineEventAdapter) = filterEngine.setListeners(duplicateListener, es)

    override fun getClockInMicros(): Long = filterEngine.clockInMicros

    /**
     * Same ring-buffer index as queryRange, but through updateTicksHistory without a time window.
     */
    override suspend fun readRecords(whichRingBuffer: Int): String = filterEngine.updateTicksHistory(whichRingBuffer)

    /**
     * Returns the Int produced by pushRawTagStatus.
     */
    override suspend fun storeBlob(bytes: ByteArray): Int = filterEngine.pushRawTagStatus(bytes)

    /**
     * The returned string is whatever closeFile produces.
     */
    override suspend fun fetchState(): String = filterEngine.closeFile()

    override fun pushServerTimestamp(epochMs: Long) = filterEngine.pushServerTimestamp(epochMs)

    /**
     * Reports true unconditionally, without consulting the engine.
     */
    override fun isRunning(): Boolean =
        true

    override fun flagTagSeriesBreak() = filterEngine.flagTagSeriesBreak()

    override fun servtimeMicros(): Long = filterEngine.servtimeMicros()

    override fun servtimeReady(): Boolean = filterEngine.servtimeReady()
}
