package app.sensing;

import java.util.Map;

public interface GeofenceQueryFactory {
    /**
     * Builds the filter engine's configuration from a recording configuration and the SDK's settings.
     */
    FilterEngineConfigParams createQuery(RecordingConfiguration recordingConfiguration, Map<String, Object> map);
}
