/*
 * Exposes one label and one value, both as strings.
 */
package app.sensing;

public interface KeyValueSource {
    String getLabel();

    String getValue();
}
