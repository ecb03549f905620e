/*
 * Handles incoming Firebase push messages. Each message is logged with all of its data pairs. A
 * notification is shown when the collapse key, target_view or custom_text is present, and anything
 * else is logged as a warning. The notification handler comes from the subclass factory, is
 * created on first need, and is reused by later messages on the same service instance.
 */
package com.talvario.gemini;

import android.content.Context;

import com.talvario.sdk.CLog;
import com.talvario.sdk.DefaultCoreEnv;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public abstract class BasePushMessagingService extends FirebaseMessagingService {
    ContextOnlyNotificationHelper notificationHandler;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        CLog.i("PushMessageIntentService", String.format("Received new push notification message: collapse key: %1$s, data: %2$s", message.getCollapseKey(), message.getData()));
        // The DefaultCoreEnv is constructed and not kept; only its constructor's effects remain.
        new DefaultCoreEnv(getApplicationContext());
        Map<String,String> data = message.getData();
        String collapseKey = message.getCollapseKey();
        String test = data.get("target_view");
        String text = data.get("custom_text");
        String title = data.get("title");
        for(String key : data.keySet()){
            CLog.v("PushMessageIntentService",key+" -> "+data.get(key));
        }
        // The title alone does not count. A message carrying only "title" takes the warning
        // branch.
        if (collapseKey != null || test != null || text != null) {
            if(notificationHandler == null){
                // Created lazily, once per service instance, through the subclass's factory.
                notificationHandler = createNotificationHandler(this);
            }
            notificationHandler.showOpenedNotification(title, text, test, null);
        } else {
            CLog.w("PushMessageIntentService", "unexpected message: collapseKey=" + collapseKey + " targetView=" + test + " customText=" + text + " message=" + message);
        }
    }

    public abstract ContextOnlyNotificationHelper createNotificationHandler(Context caller);
}
