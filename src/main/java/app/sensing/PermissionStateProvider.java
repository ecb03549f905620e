/*
 * Single-method contract through which a StartReason is reported.
 */
package app.sensing;

public interface PermissionStateProvider {
    StartReason getStartReason();
}
