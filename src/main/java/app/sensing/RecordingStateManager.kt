package app.sensing

/** Where the host app sets the engine's collection mode. */
interface RecordingStateManager {
    fun setCollectionMode(mode: CollectionMode)
}
