package app.sensing

/**
 * The filter engine's clock. [FilterEngineClock] reads it from the engine; timestamps of recorded
 * data are taken from it so that they line up with the engine's ticks.
 */
interface FilterTimeProvider {
    fun clockInMicros(): Long

    /** True while the engine runs and so its clock can be read. */
    val isRunning: Boolean

    fun micros(): Long = clockInMicros()

    fun isClockAvailable(): Boolean = isRunning
}

/** The same clock under the name the filter engine's classes give it (FilterEngineClock). */
interface FilterEngineTimeProvider : FilterTimeProvider
