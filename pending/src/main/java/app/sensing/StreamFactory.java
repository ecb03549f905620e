/*
 * Contract for creating a RecordingLocationProvider from a flow source and a payload consumer.
 */
package app.sensing;

public interface StreamFactory {
    RecordingLocationProvider create(FlowSource6 source, PayloadConsumer consumer);
}
