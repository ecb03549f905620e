/*
 * Exposes a single name string.
 */
package app.sensing;

public interface NamedSource2 {

    String getName();
}
