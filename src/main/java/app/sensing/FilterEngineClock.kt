/*
 * Exposes the EngineApi's microsecond clock and running flag as a FilterEngineTimeProvider,
 * reading both live on each access.
 */
package app.sensing

class FilterEngineClock(private val filterEngineInterface: EngineApi) : FilterEngineTimeProvider {
    override fun clockInMicros(): Long {
        return filterEngineInterface.getClockInMicros()
    }
    override val isRunning: Boolean
        get() = filterEngineInterface.isRunning()
}
