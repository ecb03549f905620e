/*
 * Yes-or-no availability probe; what true means rests with each implementation.
 */
package app.sensing;

public interface AvailabilityCheck {
    boolean isAvailable();
}
