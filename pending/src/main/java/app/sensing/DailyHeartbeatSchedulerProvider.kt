package app.sensing

internal class DailyHeartbeatSchedulerProvider(
    private val schedulerProvider: Provider<DailyHeartbeatScheduler>,
) : Factory<DailyHeartbeatSource> {
    override fun get(): DailyHeartbeatSource {
        // The scheduler is returned as the DailyHeartbeatSource without any wrapping.
        return schedulerProvider.get()
    }
}
