/*
 * Posts notifications through the application context; subclasses supply the channel, icon, title
 * and activity class. The constructor gets the NotificationManager, calls
 * createNotificationChannel and gives AppConfiguration a ComponentName for getActivityClass.
 * showNotification builds each notification with a content intent and a delete intent. Tapping it
 * opens a navigation-graph destination inside MainActivity. Clearing it sends a dismissal
 * broadcast to PushNotificationActionReceiver. It is posted under the caller's id, or a random one
 * when the id is 0.
 */
package com.talvario.gemini;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.navigation.NavDeepLinkBuilder;

import com.talvario.gemini.dashcam.R;
import com.talvario.sdk.AppConfiguration;
import com.talvario.sdk.CLog;
import com.talvario.sdk.PushNotificationActionReceiver;

import java.util.Random;

public abstract class ContextOnlyNotificationHelper {

    final NotificationManager notificationManager;
    Random random;
    /**
     * Last request code handed out; nextRequestCode moves it through 3001 to 4000 and then wraps.
     */
    private int requestCode = 3000;
    final Context context;

    public ContextOnlyNotificationHelper(Context context) {
        this.context =  context.getApplicationContext();
        random = new Random();
        notificationManager = (NotificationManager)
                context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // createNotificationChannel is called from this constructor, before any subclass
        // constructor body runs, so it must not depend on fields the subclass sets there.
        createNotificationChannel();
        ComponentName cn = new ComponentName(this.context,getActivityClass());
        ((AppConfiguration) AppConfiguration.getConfiguration(this.context)).setComponentNameForPushNotification(cn);
    }

    public abstract void createNotificationChannel();

    public Context getContext() {
        return context;
    }

    /**
     * Returns 3001 on the first call, then counts up; the call after 4000 would give 4001, which
     * wraps back to 3001, so 1000 codes cycle.
     */
    private int nextRequestCode() {
        requestCode++;
        if (requestCode > 4000) {
            requestCode = 3001;
        }
        return requestCode;
    }

    /**
     * Matching ignores case. Unknown names and a null name (a message without target_view) open
     * the dashboard.
     */
    private int resolveDestinationId(String screen) {
        if (screen == null) return R.id.DashboardFragment;
        switch (screen.toLowerCase()) {
            case "trip_list":
                return R.id.recentPanicsFragment;
            case "audio_alerts":
                return R.id.helpNavFragment;
            case "tips":
                return R.id.contactSupportFragment;
            case "help":
                return R.id.helpNavFragment;
            case "settings":
                return R.id.settingsFragment;
            default:
                return R.id.DashboardFragment;
        }
    }

    public abstract int getSmallIcon();

    public abstract Class getActivityClass();

    public abstract String getTitle();

    public abstract String getChannelId();

    public void showNotification(String title, String note, String screenName, int notificationId, NotificationCompat.Action action) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelId());
        builder.setContentTitle(getTitle())
                .setSmallIcon(getSmallIcon());

        if (action != null) {
            builder.addAction(action);
        }
        // A null or empty note leaves the content text unset; a note longer than 20 characters,
        // say 21, also gets BigTextStyle so the full text shows when expanded.
        if (note != null && !note.isEmpty()) {
            if (note.length() > 20) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(note));
            }
            builder.setContentText(note);
        }
        // This later call replaces the getTitle() value set above, so the title argument is the
        // one shown.
        builder.setContentTitle(title);
        Bundle bundle = new Bundle();
        // Passed as arguments to the deep-link destination chosen by resolveDestinationId.
        bundle.putString("NotificationScreen", "Notification");
        PendingIntent pending = new NavDeepLinkBuilder(context)
                .setArguments(bundle)
                .setGraph(R.navigation.main_nav_graph)
                .setDestination(resolveDestinationId(screenName))
                .setComponentName(MainActivity.class)
                .createPendingIntent();

        Intent intent3 = new Intent(context.getApplicationContext(), PushNotificationActionReceiver.class);
        intent3.setAction("com.talvario.action.PUSH_NOTIFICATION_DISMISSED");
        // A fresh request code per post keeps each delete PendingIntent distinct, so the system
        // does not hand back an earlier matching one.
        int requestCode = nextRequestCode();
        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intent3, PendingIntent.FLAG_IMMUTABLE);

        builder.setDeleteIntent(pendingIntent3);
        builder.setContentIntent(pending);
        Notification notification = builder.build();
        // Auto-cancel removes the notification once its content intent is tapped.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

        // an id of 0 means a random id is picked
        int id;
        if(notificationId == 0){
            // nextInt can return any int, negative values included.
            id = random.nextInt();
        }else{
            id = notificationId;
        }

        notificationManager.notify(id, notification);
        CLog.d("ContextOnlyNotificationHelper", "posted note id=" + id);
    }

    public void showOpenedNotification(String title, String note, String screenName, NotificationCompat.Action action) {
        Intent intent2 = new Intent(context.getApplicationContext(), PushNotificationActionReceiver.class);
        intent2.setAction("com.talvario.action.PUSH_NOTIFICATION_OPENED");
        // Passes id 0, so each call posts under a random id rather than one chosen by the caller.
        showNotification(title, note, screenName, 0, action);
    }

}
