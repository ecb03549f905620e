package app.util

/**
 * The app's log sink, as the in-app review prompt takes it: a message with its tag, at debug,
 * info or error level. A sink that keeps no info messages need not implement info.
 */
interface SensorFlowConfigApplier {
    fun debug(tag: String, message: String)

    fun info(tag: String, message: String) {}

    fun error(tag: String, message: String)
}
