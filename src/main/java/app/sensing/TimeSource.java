/*
 * Clock interface that gives the current hour and day, converts a timestamp to an hour or day, and
 * reports a boot count, a time zone id and uptime values.
 */
package app.sensing;

import java.util.concurrent.TimeUnit;

public interface TimeSource {
    long currentHour();

    long currentDay();

    int hourAt(long timeMillis);

    int dayAt(long timeMillis);

    long bootCount();

    String timeZoneId();

    long uptimeMillis();

    long uptimeAt(long timeMillis);

    abstract class TimeHelper {
        public static int toHoursInt(TimeSource timeSource, long timeMilliSeconds) {
            // The value from dayAt is treated as milliseconds, cut to whole hours and narrowed to
            // int. For example, 7,200,000 gives 2.
            return (int)TimeUnit.MILLISECONDS.toHours(timeSource.dayAt(timeMilliSeconds));
        }
    }
}
