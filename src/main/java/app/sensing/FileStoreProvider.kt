/*
 * Dagger factory that builds a new DirectoryStorage on every get call, from the context, a fixed
 * name argument and the coroutine dispatchers, with no caching here.
 */
package app.sensing

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FileStoreProvider(
    contextProvider: Factory<Context>,
    private val dispatcherProvider: Provider<CoroutineDispatchers>,
) : Factory<PreferenceStore> {
    private val contextProvider: Provider<Context> = contextProvider

    override fun get(): PreferenceStore {
        val context = contextProvider.get()
        val dispatchers = dispatcherProvider.get()
        return Preconditions.checkNotNullFromProvides(DirectoryStorage(context, "fil", dispatchers))
    }
}
