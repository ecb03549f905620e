package app.sensing;

import java.util.Map;

public interface GeofenceQueryFactory {
    /**
     * Builds a GravityLoaderConfig from a recording configuration and a raw Map.
     */
    GravityLoaderConfig createQuery(RecordingConfiguration recordingConfiguration, Map map);
}
