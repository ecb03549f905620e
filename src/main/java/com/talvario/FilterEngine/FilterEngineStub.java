/*
 * Implements FilterEngineIF in plain Java with no native code. Most methods return 0, an empty
 * string or false, or do nothing at all. Only three things depend on time or state:
 * getClockInMicros tracks uptime in microseconds, closeFile returns a rising counter as a string,
 * and the list pushes loop over the single-entry methods just as the native class does. No call
 * records the data it receives, so nothing pushed can be read back.
 */
package com.talvario.FilterEngine;

import android.os.SystemClock;

import java.util.List;

// No-op stand-in for the native engine
public class FilterEngineStub implements FilterEngineIF {
    /**
     * Same conversion as FilterEngine.getUptimeMicros: boot-relative nanoseconds divided by 1000
     * and truncated to microseconds.
     */
    private static long currentMicros() {
        return SystemClock.elapsedRealtimeNanos() / 1000;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public int initialize(String directoryForAweDataFiles, String provenance, int filterEngineLogLevel, boolean concurrentLoggingToDisk) throws Exception {
        return 0;
    }

    @Override
    public int configureOneCmt(boolean enableAutoStart, boolean enableEco, boolean enableObd, boolean autoAdjustThresholds, boolean higherAccuracyLoc, boolean enableTirePressure, String cmtSetting, int locationIntervalSec, boolean isLoophole) throws Exception {
        return 0;
    }

    @Override
    public String retrieveTicksHistory(int _1) throws Exception{
        return "";
    }

    @Override
    public String retrieveTicksHistory(int _1, int _2)throws Exception {
        return "";
    }

    @Override
    public String updateTicksHistory(int _1) throws Exception{
        return "";
    }

    @Override
    public void allowClockJumps(boolean b) throws Exception {

    }

    @Override
    public long getClockInMicros() throws Exception {
        // Unlike the other getters here, this follows the real uptime clock, so successive calls
        // return non-decreasing values.
        return FilterEngineStub.currentMicros();
    }

    @Override
    public long servtimeMicros() throws Exception {
        return 0;
    }

    /**
     * Server time is never reported as ready, which agrees with servtimeMicros always returning 0.
     */
    @Override
    public boolean servtimeReady() throws Exception {
        return false;
    }

    /**
     * Seeded in the constructor from currentThreadTimeMillis, which is the CPU time of the
     * constructing thread rather than wall-clock time. Each closeFile call returns the current
     * value, then increments it. For example, a seed of 42 yields "42", then "43". There is no
     * synchronization around the increment.
     */
    long counter = 0;
    public FilterEngineStub() {
        counter = SystemClock.currentThreadTimeMillis();
    }


    @Override
    public String closeFile() throws Exception {
        return "" + counter++;
    }

    @Override
    public String getTagStatusJson() throws Exception {
        return "Status JSON here";
    }

    @Override
    public int setRate(int rate) throws Exception {
        return 0;
    }

    @Override
    public void pushRawTagPacket(byte[] packet, String macAddress) throws Exception {
    }

    @Override
    public int pushRawTagStatus(byte[] status) throws Exception {
        return 0;
    }

    @Override
    public int pushEvent(int type, long utcTimeMillis, float[] values) throws Exception {
        return 0;
    }

    @Override
    public void pushServerTimestamp(long ticks) throws Exception {
    }

    @Override
    public int pushLoc(double latitude, double longitude, float speed, float bearing, float altitude, float horizontal_accuracy, long utc_time, boolean isMock) throws Exception {
        return 0;
    }

    @Override
    public int pushJSON(String key, String json) throws Exception {
        return 0;
    }

    @Override
    public int pushJSONWithRedirect(String key, String json, int redirect_message_type) throws Exception {
        return 0;
    }

    @Override
    public int pushImpactEvent(String json) throws Exception {
        return 0;
    }

    @Override
    public int pushJSONCompensatingLag(String key, String json) throws Exception {
        return 0;
    }

    @Override
    public int pushJSONList(String key, List<String> list) throws Exception {
        for( String json: list) {
            pushJSONListEntry(key, json);
        }
        return 0;
    }

    @Override
    public int pushJSONListEntry(String key, String json) throws Exception {
        return 0;
    }

    @Override
    public int pushJSONListEntryWithRedirect(String key, String json, int redirect_message_type) throws Exception {
        return 0;
    }

    @Override
    public int pushJSONListWithRedirect(String key, List<String> list, int redirect_message_type) throws Exception {
        for( String json: list) {
            pushJSONListEntryWithRedirect(key, json, redirect_message_type);
        }
        return 0;
    }

    @Override
    public int pushLocationAsJSON(String eventKey, boolean overrideSpoofingAlert) throws Exception {
        return 0;
    }

    @Override
    public void setLogLevel(int loglevel) throws Exception {

    }

    @Override
    public void setLogger(FilterEngineLogger logger) throws Exception {

    }

    @Override
    public void JNItest(int testNumber) throws Exception {
        // do nothing
    }

    @Override
    public int setListeners(DuplicateListener dupListener, EngineEventListener engListener) throws Exception {
        return 0;
    }

    @Override
    public int setSensorFlowListener(EngineEventListener listener) throws Exception{
        return 0;
    }

    @Override
    public void flagTagSeriesBreak() throws Exception {
    }

    @Override
    public int shutdownEngine() throws Exception {
        return 0;
    }

    @Override
    public int tagDisconnected() throws Exception {
        return 0;
    }

    @Override
    public void setTagBatteryLevel(float value) throws Exception {
    }
}
