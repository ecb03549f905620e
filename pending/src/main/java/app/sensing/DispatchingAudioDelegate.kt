/*
 * Holds a RecordingManager and CoroutineDispatchers while itself implementing RecordingManager.
 */
package app.sensing

class DispatchingAudioDelegate(
    private val delegate: RecordingManager,
    private val dispatcherProvider: CoroutineDispatchers,
) : RecordingManager
