/*
 * Builds a notification extender that fills a builder with the foreground channel id, a localized
 * title and text naming the app, and the icon; the companion substitutes a default spec for null.
 */
package app.sensing

import android.content.Context
import androidx.core.app.NotificationCompat
import app.sensing.NotificationSpec
import com.talvario.gemini.dashcam.R

fun applyNotificationContent(
    channelId: String,
    title: String,
    text: String,
    smallIcon: Int,
    builder: NotificationCompat.Builder,
): NotificationCompat.Builder = builder.setChannelId(channelId).setContentTitle(title).setContentText(text).setSmallIcon(smallIcon)

fun buildForegroundNotification(context: Context, spec: NotificationSpec): NotificationCompat.Extender {
    // A labelRes of 0 means there is no string resource, so the plain non-localized label is used
    // instead.
    val appName = context.applicationInfo.labelRes
        .takeIf { it != 0 }
        ?.let { context.getString(it) }
        ?: context.applicationInfo.nonLocalizedLabel.toString()
    val notificationText = context.getString(R.string.notification_text_format, appName)
    val notificationTitle = context.getString(R.string.notification_title_format, appName)
    // The content is applied only when this extender is passed to a builder's extend call.
    return NotificationCompat.Extender {
        // On Android 8 and later, a channel with this id must already exist for the notification
        // to show.
        applyNotificationContent("tmo_foreground_service", notificationTitle, notificationText, R.drawable.notification_icon, it)
    }
}

/**
 * The foreground notification builders SensorEngineImpl reaches through its configuration
 * factory.
 */
class NotificationBuilders {
    companion object {
        fun buildForegroundNotification(applicationContext: Context, sensorServiceConfig: NotificationSpec?): NotificationCompat.Extender =
            app.sensing.buildForegroundNotification(applicationContext, sensorServiceConfig ?: NotificationSpec())
    }
}
