package app.sensing

/**
 * The component of the engine that was initialised last, for code that reaches it without
 * SensorEngineHolder.
 */
internal object EngineGlobals {
    @Volatile
    var engineComponent: AppComponent? = null
}
