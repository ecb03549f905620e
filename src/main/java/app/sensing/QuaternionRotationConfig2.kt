package app.sensing

/**
 * The rotation vector collector's configuration: its rate in hertz. Used where the device has no
 * game rotation vector sensor.
 */
data class QuaternionRotationConfig2(private val hertz: Double) : RotationConfig() {
    override fun getHertz(): Double = hertz
}
