/*
 * A float value plus a flag telling whether it is valid.
 */
package app.sensing;

public interface Reading {
    float getValue();

    boolean isValid();
}
