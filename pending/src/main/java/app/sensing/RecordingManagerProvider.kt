package app.sensing

import nb.a_2
import ya.c_2
import ya.e_2

class RecordingManagerProvider(
    private val recordingManagerProvider: a_2<RecordingStateController2>,
) : c_2<LocationSource> {
    /**
     * Looks up the wrapped provider on each call; nothing is cached.
     */
    override fun get(): LocationSource {
        val recordingManagerImpl = recordingManagerProvider.get()
        return e_2.d(recordingManagerImpl)
    }
}
