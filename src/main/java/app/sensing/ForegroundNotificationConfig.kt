package app.sensing

import androidx.core.app.NotificationCompat

/**
 * The notification RecordingService shows while it holds the foreground: its id, and the host's
 * extender that sets its content (see buildForegroundNotification and ForegroundNotificationFactory).
 */
data class ForegroundNotificationConfig(
    val notificationId: Int,
    val extender: NotificationCompat.Extender,
)

/** The foreground notification part of the engine's internal configuration. */
typealias InternalNotificationConfig = ForegroundNotificationConfig
