/*
 * Reads a setting's boxed enabled flag and its integer priority.
 */
package app.sensing;

public interface OptionalSetting {
    Boolean readEnabled();

    int readPriority();
}
