/*
 * Snapshot view of a recorder: config, size limit, pending items, sample count and running flag.
 */
package app.sensing;

import java.util.List;

public interface RecordingState {
    SensorReading getConfig();

    int getMaxSize();

    List getPending();

    int getSampleCount();

    boolean isRunning();
}
