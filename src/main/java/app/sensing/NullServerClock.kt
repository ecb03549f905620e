/*
 * Implements P6Component with no behaviour. Every setter, configuration call and suspend write
 * does nothing. Every query returns a fixed result: clock and server-time values are 0, isRunning
 * and servtimeReady are false, string queries return empty strings and storeBlob returns -1.
 * Callers can hold this object where a component is required without any clock, network or storage
 * activity taking place.
 */
package app.sensing

import com.talvario.FilterEngine.DuplicateListener

class NullServerClock : P6Component {
    override fun getClockInMicros(): Long = 0
    override fun allowClockJumps(allow: Boolean) {}
    override fun setDuplicateListener(listener: DuplicateListener, mainListener: EngineEventAdapter) {}
    override fun configure(deduplicate: Boolean, removeDuplicates: Boolean, highresServtime: Boolean, highFrequencyMode: Boolean, removePadding: Boolean, transmitSubset: Boolean, clockSource: String, tickSize: Int, allowClockJumps: Boolean) {}

    override suspend fun lookupIdentity(id: String, url: String) {}
    override suspend fun readRecords(offset: Int): String = ""
    override suspend fun setSessionFlag(key: String, value: Boolean) {}
    override suspend fun sendPayload(data: ByteArray, url: String) {}
    override suspend fun registerDevice(id: String, key: String) {}
    override suspend fun fetchState(): String = ""
    /**
     * Returns -1 whatever data is passed.
     */
    override suspend fun storeBlob(data: ByteArray): Int = -1
    override suspend fun queryRange(start: Int, end: Int): String = ""

    override fun tagDisconnected() {}
    override fun isRunning(): Boolean = false
    override fun setRate(rate: Int) {}
    override suspend fun submitSamples(code: Int, time: Long, samples: FloatArray) {}
    override fun pushServerTimestamp(timeStampMillis: Long) {}
    override fun servtimeMicros(): Long = 0
    /**
     * Always false, while servtimeMicros always reports 0.
     */
    override fun servtimeReady(): Boolean = false
    override fun flagTagSeriesBreak() {}
}
