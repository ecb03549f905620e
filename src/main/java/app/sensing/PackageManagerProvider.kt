/*
 * Dagger factory that reads a fresh Context on each get call and returns that context's
 * PackageManager.
 */
package app.sensing

import android.content.Context
import android.content.pm.PackageManager
import dagger.internal.Factory
import dagger.internal.Preconditions

/** Provides the [PackageManager] of the given context. */
class PackageManagerProvider(
        private val contextProvider: Factory<Context>
) : Factory<PackageManager> {
    /**
     * Throws instead of returning a null packageManager.
     */
    override fun get(): PackageManager =
            Preconditions.checkNotNullFromProvides(contextProvider.get().packageManager)
}
