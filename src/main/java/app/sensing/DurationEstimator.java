/*
 * Declares a long-to-double ratio method and a double rounding helper.
 */
package app.sensing;

public interface DurationEstimator {
    double ratioForDuration(long event);
    double roundTo(double value, int precisionAndScale);
}
