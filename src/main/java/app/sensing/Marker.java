package app.sensing;

/**
 * Empty marker type; it declares no methods.
 * Declares no methods, so it only tags the types that implement it.
 */
public interface Marker {
}
