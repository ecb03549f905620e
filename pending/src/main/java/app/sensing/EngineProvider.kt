package app.sensing

class EngineProvider(
    configProvider: ya.c_2<InternalEngineConfiguration>,
) : ya.c_2<ForegroundNotificationConfig> {
    private val configProvider: nb.a_2<InternalEngineConfiguration> = configProvider

    /**
     * Every call reads the engine configuration and derives the notification config from its
     * internal notification settings.
     */
    override fun get(): ForegroundNotificationConfig {
        val internalEngineConfiguration = configProvider.get()
        return ya.e_2.d(internalEngineConfiguration.internalNotificationConfiguration)
    }
}
