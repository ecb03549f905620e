/*
 * Reads the filter engine clock in microseconds and truncates it to whole milliseconds.
 */
package app.sensing

import java.util.concurrent.TimeUnit

internal fun FilterTimeProvider.toMillis() =
    TimeUnit.MICROSECONDS.toMillis(micros())
