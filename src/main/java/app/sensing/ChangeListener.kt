package app.sensing

/** One step of an upload run, queued on a [TaskScheduler]. */
typealias ChunkUploadStep = suspend () -> Unit

/**
 * Takes the steps of an upload run; [TaskScheduler] runs them together once all are queued.
 */
interface ChangeListener {
    fun onEvent(task: ChunkUploadStep)
}
