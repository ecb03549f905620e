package app.sensing

/**
 * Holds the driving state the engine records in. Processors read it to know the current state's
 * transition function and name.
 */
interface RecordingManager {
    val currentState: ConfiguredState?

    fun getState(): ConfiguredState? = currentState
}
