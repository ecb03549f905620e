/*
 * Supplies the app-specific values that ContextOnlyNotificationHelper uses: a title from the
 * app_name string, the round launcher icon, MainActivity as the activity to open, and a fixed
 * channel id. It also registers the notification channel with the system.
 */
package com.talvario.gemini;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.talvario.sdk.cms.R;

public class DriveScapeNotificationProvider extends ContextOnlyNotificationHelper {
    public DriveScapeNotificationProvider(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        // The title comes from the sdk cms resources, while the icon and channel strings come from
        // the dashcam resources.
        return getContext().getString(R.string.app_name);
    }

    @Override
    public int getSmallIcon() {
        return com.talvario.gemini.dashcam.R.mipmap.ic_launcher_round;
    }

    @Override
    public Class getActivityClass() {
        return MainActivity.class;
    }

    @Override
    public String getChannelId() {
        return "DRIVESCAPE_NOTIFICATION_CHANNEL";
    }

    /**
     * NotificationChannel needs API 26 or later. Registering an id that already exists does not
     * create a second channel; Android keeps the existing channel's importance.
     */
    @Override
    public void createNotificationChannel() {
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = getContext().getString(com.talvario.gemini.dashcam.R.string.warning_channel_name);
        String description = getContext().getString(com.talvario.gemini.dashcam.R.string.warning_channel_description);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(getChannelId(), name, importance);
        channel.setDescription(description);
        // Register the channel with the system
        manager.createNotificationChannel(channel);
    }
}
