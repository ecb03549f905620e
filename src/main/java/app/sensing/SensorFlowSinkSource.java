/*
 * Exposes a SensorFlowSink.
 */
package app.sensing;

public interface SensorFlowSinkSource {

    SensorFlowSink getSensorFlowSink();
}
