/*
 * Marker interface with no methods, so it can only serve as a type.
 */
package app.sensing;

public interface RecordingMarker {
}
