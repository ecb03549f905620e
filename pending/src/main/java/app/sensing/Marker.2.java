package app.sensing;

/**
 * Empty marker type; it declares no methods.
 */
public interface Marker {
}
