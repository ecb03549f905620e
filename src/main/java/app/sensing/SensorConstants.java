/*
 * Declares a final class with no fields or methods.
 */
package app.sensing;

public final class SensorConstants {
}
