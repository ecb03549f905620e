package app.sensing

/**
 * Who runs the driving state machine. In [OneCmtMode] the host SDK drives recording and the
 * engine's own state machine runs only when [OneCmtMode.runStateMachine] is set; in
 * [TrueMotionMode] the engine runs on its own.
 */
sealed class EngineMode {
    data class OneCmtMode(val runStateMachine: Boolean) : EngineMode() {
        fun isEnabled() = runStateMachine
    }

    data object TrueMotionMode : EngineMode()

    companion object {
        /** The mode in which the engine is the primary recorder. */
        val Primary: EngineMode get() = TrueMotionMode
    }
}
