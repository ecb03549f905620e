/*
 * Declares the calls the host SDK makes on the native filter engine. Implementers supply the
 * abstract calls, and the default methods at the end only rename them and adapt arguments and
 * results: null arguments become empty values, and untyped results become strings or an Int.
 */
package app.sensing

/**
 * The native filter engine as the engine hands it to the host SDK. The engine's adapter
 * implements the first group; the second group are the names the SDK calls, as the native
 * engine (FilterEngineIF) names them.
 */
interface FilterEngineManager {
    fun configure(configuration: FilterEngineConfig)

    fun setRate(rateHz: Int)

    fun allowClockJumps(allow: Boolean)

    fun setDuplicateListener(checker: DuplicateChecker?)

    fun clockInMicros(): Long

    suspend fun storeBlob(bytes: ByteArray): Any?

    suspend fun lookupIdentity(key: String, secret: String)

    suspend fun registerDevice(token: String, platform: String)

    suspend fun queryRange(startMs: Int, endMs: Int): Any?

    suspend fun readRecords(limit: Int): Any?

    fun servtimeMicros(): Long

    fun servtimeReady(): Boolean

    fun pushServerTimestamp(serverTimeMs: Long)

    fun flagTagSeriesBreak()

    fun tagDisconnected()

    suspend fun sendPayload(payload: ByteArray, meta: String)

    suspend fun setSessionFlag(flag: String, value: Boolean)

    suspend fun fetchState(): Any?

    fun reconfigure(config: FilterEngineConfig) = configure(config)

    fun setListeners(listener: DuplicateChecker?) = setDuplicateListener(listener)

    /**
     * A null state gives the text "null", because toString on a nullable receiver does not throw.
     */
    suspend fun closeFile(): String = fetchState().toString()

    suspend fun pushJSON(name: String, entity: String) = lookupIdentity(name, entity)

    suspend fun pushJSONListEntry(name: String, entry: String) = registerDevice(name, entry)

    suspend fun pushLocationAsJSON(location: String, isGPS: Boolean) = setSessionFlag(location, isGPS)

    /**
     * A null packet is sent as an empty byte array and a null address as an empty string, so
     * sendPayload never receives null.
     */
    suspend fun pushRawTagPacket(packet: ByteArray?, mac: String?) = sendPayload(packet ?: ByteArray(0), mac.orEmpty())

    /**
     * The cast requires storeBlob to return a Number; any other result, including null, throws
     * instead of returning.
     */
    suspend fun pushRawTagStatus(blob: ByteArray?): Int = (storeBlob(blob ?: ByteArray(0)) as Number).toInt()

    /**
     * The ring buffer index and the seconds to look back are passed on as startMs and endMs, in
     * that order.
     */
    suspend fun retrieveTicksHistory(whichRingbuffer: Int, backSeconds: Int): String =
        queryRange(whichRingbuffer, backSeconds).toString()

    suspend fun updateTicksHistory(whichRingBuffer: Int): String = readRecords(whichRingBuffer).toString()
}
