/*
 * Contract for reporting, as a boolean, whether something is currently active.
 */
package app.sensing;

public interface ActivityChecker {
    boolean isActive();
}
