/*
 * Declares a CrashManager that holds another CrashManager together with a CoroutineDispatchers
 * instance.
 */
package app.sensing

internal class DispatchedSource(
    private val delegate: CrashManager,
    private val dispatcherProvider: CoroutineDispatchers,
) : CrashManager
