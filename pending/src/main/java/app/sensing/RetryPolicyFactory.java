/*
 * Builds a RetryPolicy, moving maxAttempts to the front and passing null as the last argument.
 */
package app.sensing;

public abstract class RetryPolicyFactory {
  public static final RetryPolicy create(long initialDelayMillis,
      double backoffFactor, long maxDelayMillis, long maxAttempts) {
    return new RetryPolicy(maxAttempts, initialDelayMillis, backoffFactor, maxDelayMillis, null);
  }
}
