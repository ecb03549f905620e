package app.sensing

/** Whether the engine's sensor recorder is recording ([Active]) or not ([Idle]). */
sealed class RecordStatus {
    data object Idle : RecordStatus()

    data object Active : RecordStatus()
}
