package app.sensing

/**
 * The mode the engine records in: OneCmt follows the driving state the host reports, Drive runs the
 * engine's own driving detection, Pause records nothing and Manual holds the manual state.
 */
enum class RecordingMode { OneCmt, Drive, Pause, Manual }
