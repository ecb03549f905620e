/*
 * Handles opened and dismissed push notifications. It records a device event for the message id
 * carried in the intent, then, unless the notification was dismissed, opens either the target URL
 * or a configured activity with its parent stack. A missing message id only skips the event;
 * navigation still happens.
 */
package com.talvario.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.TaskStackBuilder;

import com.talvario.sdk.tuple.DeviceEvent;
import com.talvario.sdk.types.MessageUUID;

public class PushNotificationActionReceiver extends BroadcastReceiver {
    public static final String TARGET_URL_KEY = "TARGET_URL_KEY";
    public static final String BUNDLE_EXTRA_KEY = "BUNDLE_EXTRA_KEY";

    public static final String ACTION_PUSH_NOTIFICATION_DISMISSED  = "com.talvario.action.PUSH_NOTIFICATION_DISMISSED";
    public static final String ACTION_PUSH_NOTIFICATION_OPENED = "com.talvario.action.PUSH_NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns before any SDK lookup, so nothing is recorded and no activity opens while the
        // SDK is not initialised.
        if (!Sdk.isInitialized()) {
            Log.w("PushNotiActionRcvr", "SDK is not initialized");
            return;
        }

        Context applicationContext = context.getApplicationContext();
        final String TAG = "PushNotiActionRcvr";
        CLog.v(TAG, "on receive");
        MessageUUID messageUUID = MessageUUID.newInstance(intent);
        if (messageUUID!=null) {
            DeviceEvent deviceEvent;
            // Any action other than the dismissed one, including a null action, is recorded as
            // opened.
            if (ACTION_PUSH_NOTIFICATION_DISMISSED.equals(intent.getAction())) {
                deviceEvent = DeviceEvent.PUSH_NOTIFICATION_DISMISSED;
            }
            else {
                deviceEvent = DeviceEvent.PUSH_NOTIFICATION_OPENED;
            }
            DefaultCoreEnv env = new DefaultCoreEnv(applicationContext);
            env.getEventsManager().record(messageUUID.createDeviceEventTuple(deviceEvent));
        } else {
            CLog.v(TAG, "Intent did not include a messageUUID");
        }

        // A dismissal ends after the event is recorded and never opens a screen.
        if (ACTION_PUSH_NOTIFICATION_DISMISSED.equals(intent.getAction())) {
            return;
        }

        if (intent.hasExtra(TARGET_URL_KEY)) {
            String target = intent.getStringExtra(TARGET_URL_KEY);
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an Activity.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(in);
        } else {
            // Without a URL, the activity comes from the configured component name, and the
            // BUNDLE_EXTRA_KEY bundle is copied onto its intent when present.
            ComponentName componentName = InternalConfiguration.get(applicationContext).getComponentName("PUSH_MESSAGE_NOTIFICATION_OPEN_ACTIVITY");
            CLog.d(TAG, componentName.toString());

            Intent in = new Intent();
            in.setComponent(componentName);
            Bundle extras = intent.getBundleExtra(BUNDLE_EXTRA_KEY);

            if (extras != null) {
                in.putExtras(extras);
            }
            // TaskStackBuilder adds the parent activities declared for this component, so Back
            // leads to the parent instead of leaving the app.
            TaskStackBuilder.create(applicationContext).addNextIntentWithParentStack(in).startActivities();
        }
    }


}
