package app.sensing;

import app.sensing.SensorEngineUploadConfiguration;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Publishes the upload configuration and exposes the events() stream to readers.
 */
public interface EventStream {
    StateFlow<SensorEngineUploadConfiguration> events();
    void publish(SensorEngineUploadConfiguration event);

    default StateFlow<SensorEngineUploadConfiguration> getConfig() {
        return events();
    }
}
