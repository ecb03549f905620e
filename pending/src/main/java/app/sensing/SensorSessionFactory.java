package app.sensing;

public interface SensorSessionFactory {
    /**
     * Creates one session tied to the given config and delegate.
     */
    SensorSession createSession(SensorConfig config, SensorSessionDelegate delegate);
}
