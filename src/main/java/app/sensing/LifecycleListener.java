/*
 * Pair of callbacks for start and stop notifications.
 */
package app.sensing;

public interface LifecycleListener {

    void onStart();

    void onStop();
}
