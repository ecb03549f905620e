/*
 * Single-method contract through which a RecordingConfiguration is published.
 */
package app.sensing;

public interface ConfigPublisher {

    void publish(RecordingConfiguration recordingConfiguration);
}
