package app.sensing

/**
 * The engine's recording state, handed to the host SDK. Holds the driving state the engine
 * records in; processors read it to know the current state's transition function and name.
 */
interface RecordingManager {
    val currentState: ConfiguredState?

    fun getState(): ConfiguredState? = currentState
}
