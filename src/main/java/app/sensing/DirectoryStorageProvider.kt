package app.sensing

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class DirectoryStorageProvider(
    private val contextProvider: Factory<Context>,
    private val dispatcherProvider: Provider<CoroutineDispatchers>
) : Factory<PreferenceStore> {
    /**
     * Every call builds a new DirectoryStorage over the "uploads" directory, so instances are not
     * shared.
     */
    override fun get(): PreferenceStore {
        return Preconditions.checkNotNullFromProvides(DirectoryStorage(contextProvider.get(), "uploads", dispatcherProvider.get()))
    }
}
