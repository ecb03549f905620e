/*
 * Builds an availability check that wraps NotificationManagerCompat for the Context taken from a
 * context factory, handed out as a Dagger factory.
 */
package app.sensing

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import dagger.internal.Factory
import dagger.internal.Preconditions

class ContextNotificationProvider(
    private val contextProvider: Factory<Context>
) : Factory<AvailabilityCheck> {

    override fun get(): AvailabilityCheck {
        val context = contextProvider.get()
        val manager = NotificationManagerCompat.from(context)
        // Each get() call wraps the manager in a new checker.
        return Preconditions.checkNotNullFromProvides(NotificationsEnabledChecker(manager))
    }
}
