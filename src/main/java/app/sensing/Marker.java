package app.sensing;

/**
 * Declares no methods, so it only tags the types that implement it.
 */
public interface Marker {
}
