/*
 * Dagger factory that looks up the KeyguardManager system service through the injected Context. A
 * null lookup is logged as an error under the SystemServiceModule tag, with the service name, and
 * then rethrown as an IllegalStateException, so injection fails rather than handing out null.
 */
package app.sensing

import android.app.KeyguardManager
import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class KeyguardManagerProvider constructor(
    contextProvider: Factory<Context>
) : Factory<KeyguardManager> {

    /**
     * The Context factory is kept as a Provider, so the context is fetched anew on each get().
     */
    val contextProvider: Provider<Context> = contextProvider

    override fun get(): KeyguardManager {
        val context: Context = contextProvider.get()
        val systemService = context.getSystemService("keyguard") as KeyguardManager?
        if (systemService != null) {
            return Preconditions.checkNotNullFromProvides(systemService)
        }
        // The same exception object is attached to the log entry and then thrown, so both carry
        // one stack trace.
        val exception = IllegalStateException("Attempted to pull system service keyguard and received null")
        Logger.logError(
            tag = SystemServiceModule::class.java.simpleName,
            message = "Could not get system service",
            extras = hashMapOf(
                "service" to "keyguard"
            ),
            throwable = exception
        )
        throw exception
    }
}
