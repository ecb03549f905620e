package app.sensing

class ConfigHolder : ConfigPublisher, CollectorProvider {

    private var config: RecordingConfiguration? = null

    /**
     * Reading before setConfig logs an error and falls back to defaultConfig instead of failing.
     */
    override fun collector() = config ?: defaultConfig.also {
        Logger.logError(this::class.java.simpleName, "Unexpected config read", emptyMap(), err = null)
    }

    override fun setConfig(config: RecordingConfiguration) {
        this.config = config
    }

    companion object {
        val defaultConfig = RecordingConfiguration(0)
    }
}
