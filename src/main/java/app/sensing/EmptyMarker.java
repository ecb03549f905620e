package app.sensing;

/**
 * Declares no members; only its type distinguishes it.
 */
public final class EmptyMarker {
}
