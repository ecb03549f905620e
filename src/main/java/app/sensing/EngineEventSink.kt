package app.sensing

/**
 * Receives the native filter engine's events (EngineEventAdapter passes them on).
 */
interface EngineEventSink {
    fun handleEngineEvent(eventType: Int, eventValue: Int)

    fun handlePhoneImpactEvent(eventType: String)

    fun handleTagImpactEvent(eventType: String)
}
