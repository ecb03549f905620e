/*
 * Contract for the sensing engine: configuring a run, checking whether it is running, reading the
 * clock and server time, and moving data in and out. Methods that take a Continuation are Kotlin
 * suspend functions as seen from Java, and they return either the result or the coroutine
 * suspension marker.
 */
package app.sensing;

import com.talvario.FilterEngine.DuplicateListener;

import kotlin.coroutines.Continuation;

public interface EngineApi {
    /**
     * Takes nine positional settings, most of them booleans next to each other, so a caller that
     * swaps two of them still compiles.
     */
    Object configure(boolean isManualStart, boolean randomlyChunkCollectedData,
                   boolean shouldDropCollectedData, boolean shouldDetectDeviceConnectionState,
                   boolean isSmartStart, boolean requestExemptionFromDozing,
                   String disableRemoteConfigSuffix, int collectionStartDelayMillis, boolean uploadForReviewOnly);

    Object setDuplicateListener(DuplicateListener listener, EngineEventAdapter adapter);

    boolean isRunning();

    long getClockInMicros();

    Object fetchState(Continuation continuation);

    Object storeBlob(byte[] data, Continuation continuation);

    Object sendPayload(byte[] data, String key, Continuation continuation);

    Object readRecords(int maxRecords, Continuation continuation);

    void pushServerTimestamp(long timestamp);

    long servtimeMicros();

    boolean servtimeReady();

    void flagTagSeriesBreak();

    Object lookupIdentity(String scope, String key, Continuation continuation);

    Object setSessionFlag(String key, boolean value, Continuation continuation);

    Object tagDisconnected();

    Object queryRange(int startIndex, int endIndex, Continuation continuation);

    Object setRate(int samplingRateMillis);

    void allowClockJumps(boolean allow);

    Object registerDevice(String deviceId, String token, Continuation continuation);

    /**
     * Submits a batch of float samples tagged with an elapsed real time in nanoseconds.
     */
    Object submitSamples(int batchSize, long elapsedRealTimeNanos, float[] samples,
                         Continuation continuation);
}
