/*
 * Dagger factory that gets the ActivityManager system service from the provided Context. It logs a
 * warning and throws an IllegalStateException when the lookup returns null.
 */
package app.sensing

import android.app.ActivityManager
import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions

class ActivityManagerProvider2(
    private val delegate: Factory<Context>
) : Factory<ActivityManager> {
    override fun get(): ActivityManager {
        val dma: Context = delegate.get()

        // The nullable cast lets a null lookup reach the explicit error path instead of failing
        // inside the cast.
        val activityManager = dma.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (activityManager != null) {
            return Preconditions.checkNotNull(activityManager)
        } else {
            val error =
                IllegalStateException("Attempted to pull system service ${Context.ACTIVITY_SERVICE} and received null")
            // The warning is tagged with SystemServicesModule's name, not this class's.
            Logger.logWarning(
                SystemServicesModule::class.java.simpleName,
                "Could not get system service",
                hashMapOf("service" to Context.ACTIVITY_SERVICE),
                error
            )
            throw(error)
        }
    }
}
