/*
 * Declares no methods, so implementing it adds only the type itself.
 */
package app.sensing;

public interface Marker2 {
}
