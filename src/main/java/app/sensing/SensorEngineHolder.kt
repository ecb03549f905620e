package app.sensing

/**
 * Holds the engine's component once SensorEngineImpl.initialize has built it. The workers,
 * receivers and the recording service, which Android creates on its own, reach the engine
 * through it; before initialize it holds nothing.
 */
object SensorEngineHolder {
    @Volatile
    var _sensorEngineComponent: AppComponent? = null

    val appComponent: AppComponent? get() = _sensorEngineComponent

    val component: AppComponent? get() = _sensorEngineComponent

    val engine: AppComponent? get() = _sensorEngineComponent

    fun requireEngine(): AppComponent =
        checkNotNull(_sensorEngineComponent) { "Sensor engine has not been initialized" }
}
