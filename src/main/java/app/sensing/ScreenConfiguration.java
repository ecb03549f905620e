/*
 * Immutable screen settings made of a timer flag, a seconds value and an initial delay in seconds,
 * compared and hashed using all three fields.
 */
package app.sensing;

public final class ScreenConfiguration extends BaseDataHolder {
  public final boolean timerOn;

  public final long seconds;

  public final long initialDelaySeconds;

  // Set bits in mask make the matching arguments take their default values.
  public ScreenConfiguration(boolean timerOn, int mask) {
    // For example, (true, 1) gives timerOn=false, seconds=0 and delay=0, while (true, 2) gives
    // true, 1 and 0. The delay is always 0 on this path.
    this((mask & 1) != 0 ? false : timerOn, (mask & 2) != 0 ? 1L : 0L, 0L);
  }

  public ScreenConfiguration(boolean timerOn, long seconds, long initialDelaySeconds) {
    // super(0) passes a fixed 0, so the three values are held only in this class.
    super(0);
    this.timerOn = timerOn;
    this.seconds = seconds;
    this.initialDelaySeconds = initialDelaySeconds;
  }

  @Override
  public final boolean equals(final Object other) {
    if (this == other) return true;
    if (!(other instanceof ScreenConfiguration)) {
      return false;
    }
    ScreenConfiguration that = (ScreenConfiguration) other;
    if (this.timerOn != that.timerOn) return false;
    if (this.seconds != that.seconds) return false;
    if (this.initialDelaySeconds != that.initialDelaySeconds) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int result = (timerOn ? 1 : 0) * 31;
    // hashCombine mixes seconds into the timer part, and the delay's Long.hashCode is added last,
    // so every field that equals compares also feeds the hash.
    result = HashUtil2.hashCombine(seconds, result, 31);
    return Long.hashCode(initialDelaySeconds) + result;
  }

  @Override
  public final String toString() {
    return StringBuilderUtil.appendAndClose(new StringBuilder("ScreenConfiguration(timerOn=").append(timerOn)
        .append(", seconds=").append(seconds)
        .append(", initialDelaySeconds="), initialDelaySeconds, ')');
  }
}
