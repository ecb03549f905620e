package app.sensing

/**
 * Holds the engine that SensorEngineImpl.initialize built, for the Android entry points that the
 * system creates themselves (services, receivers, workers). Null until the engine is initialized.
 */
internal object SensorEngineHolder {
    @Volatile
    var _sensorEngineComponent: AppComponent? = null

    val appComponent: AppComponent? get() = _sensorEngineComponent

    val engine: AppComponent? get() = _sensorEngineComponent

    val component: AppComponent? get() = _sensorEngineComponent

    fun requireEngine(): AppComponent =
        checkNotNull(_sensorEngineComponent) { "Sensor engine has not been initialized" }
}
