/*
 * Contract for objects that expose a name string through getName.
 */
package app.sensing;

/**
 * Single-method contract returning a name string.
 */
public interface NamedSource {
    String getName();
}
