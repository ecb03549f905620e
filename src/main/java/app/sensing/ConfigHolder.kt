package app.sensing

class ConfigHolder : ConfigPublisher, CollectorProvider {

    private var config: RecordingConfiguration? = null

    /**
     * Reading before publish logs an error and falls back to defaultConfig instead of failing.
     */
    override fun collector() = config ?: defaultConfig.also {
        Logger.logError(this::class.java.simpleName, "Unexpected config read", emptyMap(), e = null)
    }

    override fun publish(config: RecordingConfiguration?) {
        this.config = config
    }

    companion object {
        val defaultConfig = RecordingConfiguration()
    }
}
