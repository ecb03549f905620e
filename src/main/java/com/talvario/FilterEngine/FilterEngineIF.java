/*
 * Declares the calls the app makes into the filter engine. They cover setup through initialize and
 * configureOneCmt, feeding it sensor events, locations, tag packets and JSON records, reading back
 * tick history and clocks, and shutting it down. Listeners and a logger are registered through
 * setListeners, setSensorFlowListener and setLogger. Every method except getVersion is declared to
 * throw Exception, so callers must catch it or pass it on.
 */
package com.talvario.FilterEngine;

import java.util.List;

/**
 * The filter engine's calls. {@link FilterEngine} runs them in the native "filterengine" library;
 * {@link FilterEngineStub} stands in where that library is not loaded.
 */
public interface FilterEngineIF {
    String getVersion();

    int initialize(String directoryForAweDataFiles, String provenance, int token, boolean createLog) throws Exception;

    int configureOneCmt(boolean enableAutoStart, boolean enableEco, boolean enableObd, boolean autoAdjustThresholds, boolean higherAccuracyLoc, boolean enableTirePressure, String cmtSetting, int locationIntervalSec, boolean isLoophole) throws Exception;

    String retrieveTicksHistory(int additional) throws Exception;

    String retrieveTicksHistory(int cursor, int additional) throws Exception;

    String updateTicksHistory(int additional) throws Exception;

    void allowClockJumps(boolean enable) throws Exception;

    long getClockInMicros() throws Exception;

    long servtimeMicros() throws Exception;

    boolean servtimeReady() throws Exception;

    String closeFile() throws Exception;

    String getTagStatusJson() throws Exception;

    int setRate(int event_mask) throws Exception;

    void pushRawTagPacket(byte[] packet, String macAddress) throws Exception;

    int pushRawTagStatus(byte[] status) throws Exception;

    /**
     * Takes the sensor type, the timestamp and the value array as separate arguments rather than
     * as one sensor event object.
     */
    int pushEvent(int sensorType, long timestamp, float[] value) throws Exception;

    void pushServerTimestamp(long ticks) throws Exception;

    int pushLoc(double latitude, double longitude, float speed, float bearing, float altitude, float horizontal_accuracy, long utc_time, boolean isMock) throws Exception;

    int pushJSON(String tag, String json) throws Exception;

    /**
     * Same as pushJSON with an added redirect_message_type. The ListEntry and List methods below
     * follow the same pairing of a plain method and a WithRedirect method.
     */
    int pushJSONWithRedirect(String tag, String json, int redirect_message_type) throws Exception;

    int pushJSONListEntry(String tag, String jsonList) throws Exception;

    int pushJSONListEntryWithRedirect(String tag, String jsonList, int redirect_message_type) throws Exception;

    /**
     * Takes the records as a Java list of strings, where pushJSONListEntry takes them as one
     * string.
     */
    int pushJSONList(String tag, List<String> jsonList) throws Exception;

    int pushJSONListWithRedirect(String tag, List<String> jsonList, int redirect_message_type) throws Exception;

    int pushImpactEvent(String json) throws Exception;

    int pushJSONCompensatingLag(String tag, String json) throws Exception;

    /**
     * Registers the duplicate check and the event listener in one call. setSensorFlowListener
     * below takes only an EngineEventListener.
     */
    int setListeners(DuplicateListener dupListener, EngineEventListener engineListener) throws Exception;

    int setSensorFlowListener(EngineEventListener listener) throws Exception;

    void flagTagSeriesBreak() throws Exception;

    int shutdownEngine() throws Exception;

    int tagDisconnected() throws Exception;

    void setTagBatteryLevel(float value) throws Exception;

    void JNItest(int u) throws Exception;

    int pushLocationAsJSON(String eventKey, boolean overrideSpoofingAlert) throws Exception;

    void setLogLevel(int loglevel) throws Exception;

    void setLogger(FilterEngineLogger logger) throws Exception;
}
