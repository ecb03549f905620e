/*
 * Java front end to a native filter engine: nearly every method is declared native, so its
 * behaviour, return codes and exceptions come from code reached through JNI. Only getUptimeMicros
 * and the two list-push methods run in Java. The list methods walk the list and hand each entry to
 * the matching native single-entry push, so a list is sent as a series of separate native calls.
 * The two OBD constants are plain ints, so they fit the int sensorType argument of pushEvent.
 */
package com.talvario.FilterEngine;

import android.os.SystemClock;

import java.util.List;

public class FilterEngine implements FilterEngineIF {
    /**
     * Public int codes for OBD RPM and speed readings, in the same int form that pushEvent takes
     * as its sensor type.
     */
    public static final int SENSOR_TYPE_OBD_RPM = 104;
    public static final int SENSOR_TYPE_OBD_SPEED = 103;

    /**
     * Runs only in Java and touches no native state. elapsedRealtimeNanos counts from boot,
     * including deep sleep, and never goes back. The integer division truncates, so 1,234,567,899
     * ns becomes 1,234,567 µs.
     */
    public static long getUptimeMicros() {
        return SystemClock.elapsedRealtimeNanos() / 1000;
    }

    @Override
    public native String getVersion();

    @Override
    public native int initialize(String directoryForAweDataFiles, String provenance, int token, boolean createLog) throws Exception;

    @Override
    public native int configureOneCmt(boolean enableAutoStart, boolean enableEco, boolean enableObd, boolean autoAdjustThresholds, boolean higherAccuracyLoc, boolean enableTirePressure, String cmtSetting, int locationIntervalSec, boolean isLoophole) throws Exception;

    @Override
    public native String retrieveTicksHistory(int additional) throws Exception;

    @Override
    public native String retrieveTicksHistory(int cursor, int additional) throws Exception;

    @Override
    public native String updateTicksHistory(int additional) throws Exception;

    @Override
    public native void allowClockJumps(boolean enable) throws Exception;

    @Override
    public native long getClockInMicros() throws Exception;

    @Override
    public native long servtimeMicros() throws Exception;
    @Override
    public native boolean servtimeReady() throws Exception;


    @Override
    public native String closeFile() throws Exception;

    @Override
    public native String getTagStatusJson() throws Exception;

    @Override
    public native int setRate(int event_mask) throws Exception;

    @Override
    public native void pushRawTagPacket(byte[] packet, String macAddress) throws Exception;

    @Override
    public native int pushRawTagStatus(byte[] status) throws Exception;

    @Override
    public native int pushEvent(int sensorType, long timestamp, float[] value) throws Exception;

    @Override
    public native void pushServerTimestamp(long ticks) throws Exception;

    @Override
    public native int pushLoc(double latitude, double longitude, float speed, float bearing, float altitude, float horizontal_accuracy, long utc_time, boolean isMock) throws Exception;

    @Override
    public native int pushJSON(String tag, String json) throws Exception;
    @Override
    public native int pushJSONWithRedirect(String tag, String json, int redirect_message_type) throws Exception;

    @Override
    public native int pushJSONListEntry(String tag, String jsonList) throws Exception;
    @Override
    public native int pushJSONListEntryWithRedirect(String tag, String jsonList, int redirect_message_type) throws Exception;

    @Override
    public int pushJSONListWithRedirect(String tag, List<String> jsonList, int redirect_message_type) throws Exception {
        for( String json : jsonList) {
            pushJSONListEntryWithRedirect(tag, json, redirect_message_type);
        }
        return 0;
    }
    @Override
    public int pushJSONList(String tag, List<String> jsonList)  throws Exception {
        for( String json : jsonList) {
            pushJSONListEntry(tag, json);
        }
        return 0;
    }

    @Override
    public native int pushImpactEvent(String json) throws Exception;

    @Override
    public native int pushJSONCompensatingLag(String tag, String json) throws Exception;

    @Override
    public native int setListeners(DuplicateListener dupListener, EngineEventListener engineListener) throws Exception;

    @Override
    public native int setSensorFlowListener(EngineEventListener listener) throws Exception;


    @Override
    public native void flagTagSeriesBreak() throws Exception;

    @Override
    public native int shutdownEngine() throws Exception;

    @Override
    public native int tagDisconnected() throws Exception;

    @Override
    public native void setTagBatteryLevel(float value) throws Exception;

    @Override
    public native void JNItest(int u) throws Exception;

    @Override
    public native int pushLocationAsJSON(String eventKey, boolean overrideSpoofingAlert) throws Exception;

    @Override
    public native void setLogLevel(int loglevel) throws Exception;

    @Override
    public native void setLogger(FilterEngineLogger logger) throws Exception;
}
