package app.sensing

/** Returns the configuration as a [QuaternionRotationConfig], or null if it is another kind. */
internal object SensorEventExtractor : (BaseSizedConfiguration) -> QuaternionRotationConfig? {
    /**
     * Any other configuration subtype yields null instead of throwing.
     */
    override fun invoke(config: BaseSizedConfiguration): QuaternionRotationConfig? =
        config as? QuaternionRotationConfig
}
