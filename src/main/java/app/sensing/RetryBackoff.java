/*
 * Base class that builds its retry policy through BackoffFactory once, at construction.
 */
package app.sensing;

import java.util.concurrent.TimeUnit;

public abstract class RetryBackoff {
    public final BackoffRetryFunction retryPolicy;

    public RetryBackoff() {
        // Defaults: 5000 ms initial delay, multiplier 2.0, and both limits at Long.MAX_VALUE, so
        // the swapped order makes no difference here.
        this(TimeUnit.SECONDS.toMillis(5L),
                2.0d,
                Long.MAX_VALUE,
                Long.MAX_VALUE);
    }

     public RetryBackoff(long initialDelayMillis, double multiplier, long firstLimit,
            long secondLimit) {
        // The two limits are passed on in swapped order.
        this.retryPolicy = BackoffFactory.create(
               initialDelayMillis,
                multiplier,
                secondLimit,
                firstLimit);
    }
}
