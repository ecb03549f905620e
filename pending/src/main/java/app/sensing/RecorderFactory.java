/*
 * Builds a BatchingSensorSource from a BluetoothWrapper and a PayloadConsumer.
 */
package app.sensing;

public interface RecorderFactory {
    BatchingSensorSource create(BluetoothWrapper recordingRequestTracker, PayloadConsumer recordingRequestEventSource);
}
