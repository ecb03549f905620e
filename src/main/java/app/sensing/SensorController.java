/*
 * Start, stop and enable or disable controls for a sensor component.
 */
package app.sensing;

public interface SensorController {

    void start();

    void stop();

    void setEnabled(boolean enabled);
}
