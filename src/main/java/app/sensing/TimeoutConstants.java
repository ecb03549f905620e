/*
 * Shared timing constants: 15 minutes is 900000 ms, 15 seconds is 15000 ms and 5 seconds is 5000
 * ms.
 */
package app.sensing;

import java.util.concurrent.TimeUnit;

public abstract class TimeoutConstants {

    public static final int DEFAULT_VALUE = 0;
    public static final long LONG_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(15);
    public static final long MEDIUM_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(15);
    public static final long SHORT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(5);
}
