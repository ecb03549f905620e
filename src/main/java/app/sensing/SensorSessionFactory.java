/*
 * Creates a PabloSession2 from a SensorConfig and a delegate.
 */
package app.sensing;

public interface SensorSessionFactory {
    PabloSession2 createSession(SensorConfig config, com.dratetec.recording.pablo.PabloDelegate delegate);
}
