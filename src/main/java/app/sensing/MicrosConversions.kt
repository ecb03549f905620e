package app.sensing

import java.util.concurrent.TimeUnit

/**
 * The filter engine's clock counts microseconds; records take their filter engine time from it in
 * milliseconds.
 */
object MicrosConversions {
    fun toMillis(timeProvider: FilterTimeProvider): Long =
        TimeUnit.MICROSECONDS.toMillis(timeProvider.clockInMicros())
}

/**
 * The filter engine's clock, in milliseconds.
 */
fun FilterTimeProvider.toMillis(): Long = MicrosConversions.toMillis(this)
