/*
 * Returns the config as a UserAccelerationConfiguration, or null when it is any other type.
 */
package app.sensing

object SensorEventCaster : (CollectorConfig) -> UserAccelerationConfiguration? {
    override fun invoke(config: CollectorConfig): UserAccelerationConfiguration? {
        return config as? UserAccelerationConfiguration
    }
}
