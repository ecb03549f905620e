/*
 * Reports availability as whether the app's notifications are enabled, read fresh on every call.
 */
package app.sensing

import androidx.core.app.NotificationManagerCompat

internal class NotificationsEnabledChecker(
    private val notificationManager: NotificationManagerCompat,
) : AvailabilityCheck {
    override fun isAvailable(): Boolean = notificationManager.areNotificationsEnabled()
}
