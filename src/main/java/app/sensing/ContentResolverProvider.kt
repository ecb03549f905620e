/*
 * Dagger factory that takes a Context from its provider on each get call and returns that
 * context's content resolver.
 */
package app.sensing

import android.content.ContentResolver
import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

internal class ContentResolverProvider(
    private val contextProvider: Provider<Context>,
) : Factory<ContentResolver> {
    override fun get(): ContentResolver {
        val context = contextProvider.get()
        return context.contentResolver
    }
}
