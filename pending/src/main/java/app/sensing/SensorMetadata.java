package app.sensing;

import app.core.SensorStatus;

/**
 * Describes a sensor by its name, version and current status.
 */
public interface SensorMetadata {
    String getName();

    SensorStatus getStatus();

    String getVersion();
}
