package app.sensing

import android.content.Context

class FileStoreProvider(
    contextProvider: ya.c_2<Context>,
    private val dispatcherProvider: nb.a_2<CoroutineDispatchers>,
) : ya.c_2<PreferenceStore> {
    private val contextProvider: nb.a_2<Context> = contextProvider

    /**
     * Every get() builds a new DirectoryStorage from the current context and dispatchers, using
     * "fil".
     */
    override fun get(): PreferenceStore {
        val context = contextProvider.get()
        val dispatchers = dispatcherProvider.get()
        return ya.e_2.d(DirectoryStorage(context, "fil", dispatchers))
    }
}
