/*
 * Answers time queries from Android's SystemClock, the system wall clock and the default TimeZone.
 * One conversion goes through a DurationEstimator, and the hour lookup goes through
 * TimeSource.TimeHelper.
 */
package app.sensing

import android.os.SystemClock
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class SystemTimeSource(
    private val encoder: DurationEstimator
) : TimeSource {
    override fun uptimeMillis(): Long = SystemClock.elapsedRealtimeNanos()
    /**
     * TimeZone.getOffset gives the default zone's offset from UTC in milliseconds at that instant,
     * with daylight saving included.
     */
    override fun dayAt(ntpTime: Long): Int = TimeZone.getDefault().getOffset(ntpTime)
    /**
     * Passes ntpTime through the estimator's ratioForDuration, rounds the result with roundTo and
     * truncates it to Long.
     */
    override fun uptimeAt(ntpTime: Long): Long = encoder.roundTo(
        encoder.ratioForDuration(ntpTime),
        11
    ).toLong()

    override fun currentHour() = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis())
    override fun currentDay(): Long = System.currentTimeMillis()
    override fun bootCount(): Long = SystemClock.elapsedRealtime()
    /**
     * The default zone's UTC offset at that instant, in whole hours.
     */
    override fun hourAt(timeMillis: Long): Int = TimeSource.TimeHelper.toHoursInt(this, timeMillis)

    /**
     * The default zone is looked up on each call and not cached in this class.
     */
    override fun timeZoneId(): String {
        return TimeZone.getDefault().id
    }
}
