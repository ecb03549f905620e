/*
 * Builds a RecordingFlowSource from an ActivityFlowSource3 and a PayloadConsumer.
 */
package app.sensing;

public interface PayloadRecorderFactory {
    RecordingFlowSource createRecorder(ActivityFlowSource3 source, PayloadConsumer payloadConsumer);
}
