package app.sensing

/** A tuple's timestamp: the filter engine's time, in milliseconds, when it is taken. */
object TupleTimestamp {
    fun of(timeProvider: FilterTimeProvider): Long = timeProvider.toMillis()
}
