package app.sensing

/**
 * The listener the host SDK registers with the filter engine: whether this app is a duplicate
 * of another one on the device, and the engine's events.
 */
interface DuplicateChecker : EngineEventSink {
    val isDuplicate: Boolean
}
