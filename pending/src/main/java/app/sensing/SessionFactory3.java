/*
 * Creates a TriggerRecordingFlow from a ConfigSource and a RecordedDataSink.
 */
package app.sensing;

public interface SessionFactory3 {

    TriggerRecordingFlow create(ConfigSource first, RecordedDataSink second);
}
