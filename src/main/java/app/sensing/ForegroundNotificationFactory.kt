package app.sensing

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

internal class ForegroundNotificationFactory(private val context: Context, private val notificationConfiguration: ForegroundNotificationConfig) {
  internal fun buildForegroundNotification(): NotificationCompat.Builder {
    val launchIntent = context.packageManager.getLaunchIntentForPackage(context.applicationInfo.packageName) // must be activity intent
    val notificationBuilder = NotificationCompat.Builder(context, "").apply {
      // The launch intent is null if the package has no launcher activity.
      if (launchIntent != null) setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE))
    }

    // Apply host library configurations before below checks
    // to allow host library to customize behavior and appearance.
    notificationBuilder.extend(notificationConfiguration.extender)

    // Built only to read back the host's channel and icon choices. The builder itself is what gets
    // returned.
    val notification = notificationBuilder.build()

    // On API 26 and above, channel ID is required.
    // If host library does not provide a channel, add a default channel.
    val SDK_INT = Build.VERSION.SDK_INT
    // See if channel ID is provided by host library, otherwise set default channel.
    val channelId = if (notification.channelId.isNotEmpty()) {
      notification.channelId
    } else {
      "tmo_foreground_service"
    }

    // Create a channel and add it
    val channelName = context.getString(R.string.notification_channel_name)
    // If the host already created this channel, its importance is kept and only the name is
    // refreshed.
    val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
    val notificationManager = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    notificationManager.createNotificationChannel(notificationChannel)
    notificationBuilder.setChannelId(channelId)

    // Add a small icon if it is not provided by the host app.
    // Setting a small icon is required.
    if (notification.smallIcon == null || ((SDK_INT >= Build.VERSION_CODES.P) && notification.smallIcon.resId == 0)) {
      notificationBuilder.setSmallIcon(R.drawable.ic_notification)
    }

    // Enable immediate delivery.
    notificationBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
    // The caller builds the notification, so the defaults set after the extender still apply.
    return notificationBuilder
  }
}
