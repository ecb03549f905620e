package app.sensing

/** The activity recognition collector's configuration: updates are asked for at [hertz]. */
data class UserActivityTupleConfig(private val hertz: Double) : SensorConfiguration() {
    /** The default configuration: an update every 10 seconds. */
    constructor(@Suppress("UNUSED_PARAMETER") defaultsMask: Int) : this(0.1)

    override fun getHertz(): Double = hertz
}
