package app.sensing;

import kotlin.ranges.IntRange;

public abstract class FrequencyUtils {
  // -1 and 0 pass through unchanged; any other rate in Hz becomes a period in milliseconds
  public static long toPeriodMillis(double frequencyHz) {
    if (frequencyHz == -1.0) return -1L;
    if (frequencyHz == 0.0) return 0L;
    // Floors rather than rounds: 3 Hz gives 333 ms, and 0.5 Hz gives 2000 ms.
    return (long) Math.floor((1.0 / frequencyHz) * 1_000.0);
  }

  public abstract static class StatusRanges {
    public static final IntRange CLIENT_ERROR = new IntRange(400, 499);

    public static final IntRange SERVER_ERROR = new IntRange(500, 599);

    /** Answers worth sending the same data again for. */
    public static final IntRange RETRYABLE_ERROR = SERVER_ERROR;
  }
}
