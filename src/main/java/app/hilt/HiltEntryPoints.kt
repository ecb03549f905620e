/*
 * Gets a Hilt entry point from the singleton component, finding the Application through any
 * context's applicationContext.
 */
package app.hilt

import android.content.Context
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts

object HiltEntryPoints {
    @JvmStatic
    fun <T: Any> getEntryPoint(
        context: Context,
        entryPoint: Class<T>
    ): T {
        return EntryPoints.get(Contexts.getApplication(context.applicationContext), entryPoint)
    }
}
