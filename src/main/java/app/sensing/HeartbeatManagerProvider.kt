/*
 * Dagger factory that takes a HeartbeatRecorder from the injected provider and returns it as the
 * HeartbeatCoordinator, throwing if it is null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class HeartbeatManagerProvider(private val heartbeatManagerProvider: Provider<HeartbeatRecorder>) :
    Factory<HeartbeatCoordinator> {
    override fun get(): HeartbeatCoordinator {
        val heartbeatManagerImpl = heartbeatManagerProvider.get()
        return Preconditions.checkNotNullFromProvides(heartbeatManagerImpl)
    }
}
