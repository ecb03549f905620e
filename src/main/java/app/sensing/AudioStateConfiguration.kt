package app.sensing

/** The audio route collector's configuration: the route is checked every [seconds]. */
data class AudioStateConfiguration(val seconds: Long) : BaseSizedConfiguration() {
    /** The default configuration: every 10 seconds. */
    constructor(@Suppress("UNUSED_PARAMETER") defaultsMask: Int) : this(10L)
}
