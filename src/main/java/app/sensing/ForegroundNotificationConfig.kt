package app.sensing

import androidx.core.app.NotificationCompat

/**
 * The recording service's foreground notification: its id, and the host's customisation of it
 * (channel, texts, icon), applied before the engine's own defaults.
 */
class ForegroundNotificationConfig(minimumPausePeriod: Int, notification: NotificationCompat.Extender) {
    val notificationId: Int = minimumPausePeriod

    val extender: NotificationCompat.Extender = notification
}

typealias InternalNotificationConfig = ForegroundNotificationConfig
