/*
 * Reports whether something can be used right now, as a boolean.
 */
package app.sensing;

public interface Availability {
    boolean isAvailable();
}
