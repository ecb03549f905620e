/*
 * Callback that is notified with a new integer level.
 */
package app.sensing;

public interface IntListener {

    void onLevelChanged(int level);
}
