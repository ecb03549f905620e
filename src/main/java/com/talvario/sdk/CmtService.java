package com.talvario.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The SDK's foreground service: it keeps the process alive while drive detection is on, shows
 * the ongoing notification, and tells the SDK when it starts and stops.
 */
public class CmtService extends Service {

    private static final String TAG = "CmtService";
    private static final String LISTENER_CHANNEL_ID = "cmt_listener";
    private static final int NOTIFICATION_ID = 0x434d54;

    private static volatile boolean running;
    private static volatile boolean inDrive;

    /**
     * @return whether the service is up (between onCreate and onDestroy)
     */
    public static boolean isRunning() {
        return running;
    }

    /**
     * @return whether a trip is being recorded
     */
    public static boolean isInDrive() {
        return inDrive;
    }

    /**
     * The trip recording side reports trips starting and ending here.
     */
    static void setInDrive(boolean drive) {
        if (inDrive != drive) {
            CLog.i(TAG, "inDrive " + drive);
        }
        inDrive = drive;
    }

    /**
     * The notification channel of the service's ongoing notification.
     */
    public static String getListenerNotificationChannelId() {
        return LISTENER_CHANNEL_ID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        CLog.i(TAG, "onCreate");
        if (Sdk.isInitialized()) {
            // The trip recorder runs while the service does; trip starts and stops reach it.
            DriveManager.get(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CLog.i(TAG, "onStartCommand " + (intent == null ? "restart" : intent.getAction()));
        Notification notification = buildNotification(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        if (Sdk.isInitialized()) {
            SdkComponentImpl.getInstance().getServiceLauncher().onStartForegroundSuccess();
        }
        announce(true);
        // A tag trip start arrives as the service's start intent; the trip recorder takes it.
        if (intent != null && "com.talvario.action.START_STOP_CHANGE".equals(intent.getAction())) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        CLog.i(TAG, "onDestroy");
        running = false;
        announce(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void announce(boolean isRunning) {
        Intent intent = new Intent("com.talvario.action.ACTION_SERVICE_RUNNING");
        intent.putExtra("com.talvario.extra.EXTRA_SERVICE_RUNNING", isRunning);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private static Notification buildNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(LISTENER_CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(LISTENER_CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, LISTENER_CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }
}
