package com.talvario.sdk.internal.engine;

import com.talvario.FilterEngine.DuplicateListener;
import com.talvario.FilterEngine.EngineEventListener;

/**
 * The SDK's view of the filter engine: the trip file it writes, its clock, and what is pushed into
 * it.
 */
public interface FilterEngineInterface {

    void allowClockJumps(boolean allow);

    /**
     * Closes the current trip file.
     *
     * @return the closed file's name
     */
    String closeFile();

    void flagTagSeriesBreak();

    long getClockInMicros();

    void pushJSON(String name, String entity);

    void pushJSONListEntry(String name, String entry);

    void pushLocationAsJSON(String location, boolean isGPS);

    void pushRawTagPacket(byte[] packet, String mac);

    int pushRawTagStatus(byte[] blob);

    void pushServerTimestamp(long timestamp);

    void reconfigureFilterEngineIfNecessary(boolean isDriving);

    String retrieveTicksHistory(int whichRingbuffer, int backSeconds);

    long servtimeMicros();

    boolean servtimeReady();

    void setListeners(DuplicateListener duplicateListener, EngineEventListener engineEventListener);

    void setRate(int rate);

    void tagDisconnected();

    String updateTicksHistory(int whichRingBuffer);
}
