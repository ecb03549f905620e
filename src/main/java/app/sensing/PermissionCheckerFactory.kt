/*
 * Builds a new PermissionCheckerImpl from the provided context on every get call and throws if the
 * result is null.
 */
package app.sensing

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PermissionCheckerFactory(
    private val contextProvider: Provider<Context>
) : Factory<PermissionChecker> {

    override fun get(): PermissionChecker {
        return Preconditions.checkNotNullFromProvides(
            PermissionCheckerImpl(contextProvider.get())
        )
    }
}
