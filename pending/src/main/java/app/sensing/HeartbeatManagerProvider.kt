package app.sensing

class HeartbeatManagerProvider(private val heartbeatManagerProvider: nb.a_2<HeartbeatRecorder>) :
    ya.c_2<HeartbeatCoordinator> {
    override fun get(): HeartbeatCoordinator {
        // The recorder is fetched on every get() call, not once at construction.
        val heartbeatManagerImpl = heartbeatManagerProvider.get()
        return ya.e_2.d(heartbeatManagerImpl)
    }
}
