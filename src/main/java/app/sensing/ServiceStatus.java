/*
 * Status of a service: started, stopped or failed.
 */
package app.sensing;

public enum ServiceStatus {
    STARTED,
    STOPPED,
    FAILED
}
