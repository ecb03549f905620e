package app.sensing;

import app.sensing.SessionInfo;

/**
 * Describes a sensor by its name, version and current status.
 */
public interface SensorMetadata {
    String getName();

    SessionInfo getStatus();

    String getVersion();
}
