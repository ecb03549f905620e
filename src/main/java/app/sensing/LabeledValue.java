/*
 * A name and a string value paired with an int priority.
 */
package app.sensing;

public interface LabeledValue {
    String getName();

    int getPriority();

    String getValue();
}
