/*
 * Two-call contract for components that can be started and stopped.
 */
package app.sensing;

public interface SensorLifecycle {
    void start();

    void stop();
}
