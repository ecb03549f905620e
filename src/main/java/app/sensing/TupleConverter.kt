package app.sensing

/**
 * Moves a wall-clock time in milliseconds onto the filter engine's clock, which tuples are
 * stamped with.
 */
class TupleConverter(
    private val timeProvider: TimeSource,
    private val filterEngineTimeProvider: FilterTimeProvider,
) {
    fun convertTimestamp(timestamp: Long): Long =
        filterEngineTimeProvider.toMillis() - (timeProvider.currentDay() - timestamp)
}
