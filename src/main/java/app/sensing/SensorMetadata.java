package app.sensing;


/**
 * Who the engine records for: the device id (name), the install id (version) and the signed-in
 * session (status, null while nobody is signed in).
 */
public interface SensorMetadata {
    String getName();

    SessionState getStatus();

    String getVersion();
}
