/*
 * Minimal control surface with start() and stop() only.
 */
package app.sensing;

public interface RecorderControl2 {
    void start();

    void stop();
}
