package app.sensing;

/**
 * Adds the seed to the value's hash and then multiplies: combine(5, 1, 31) gives (5 + 1) * 31 =
 * 186.
 */
public abstract class HashUtil {
  public static int combineHash(double value, int seed, int multiplier) {
    return (Double.hashCode(value) + seed) * multiplier;
  }

  public static int combine(long value, int seed, int multiplier) {
    return (Long.hashCode(value) + seed) * multiplier;
  }
}
