package app.sensing;

/**
 * Maps a ConfiguredState to the GeofenceConfiguration built from it.
 */
public interface EventTriggerFactory {
    GeofenceConfiguration create(ConfiguredState configuredState);
}
