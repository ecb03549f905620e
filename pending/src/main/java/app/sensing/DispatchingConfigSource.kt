/*
 * Wraps a PermissionsManager and forwards every member to the delegate, except refresh, which runs
 * inside withDispatcher.
 */
package app.sensing

class DispatchingConfigSource(
    private val delegate: PermissionsManager,
    private val dispatcherProvider: CoroutineDispatchers,
) : PermissionsManager by delegate {
    override suspend fun refresh() {
        withDispatcher(dispatcherProvider) {
            delegate.refresh()
        }
    }
}
