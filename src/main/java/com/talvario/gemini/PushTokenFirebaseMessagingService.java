/*
 * Concrete push service. Messages go unchanged to the base handler. Each new token is stored in
 * the default preferences under FIREBASE_TOKEN, and notifications use
 * DriveScapeNotificationProvider.
 */
package com.talvario.gemini;

import android.content.Context;

import com.talvario.sdk.util.Sp;
import com.talvario.sdk.util.StringUtils;
import com.google.firebase.messaging.RemoteMessage;

public class PushTokenFirebaseMessagingService extends BasePushMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
    }

    @Override
    public void onNewToken(String token) {
        new StringBuilder().append("onNewToken ").append(StringUtils.getShortenedString(token));
        // store the token in preferences
        Sp.get(this).edit().putString("FIREBASE_TOKEN", token).apply();
    }

    @Override
    public ContextOnlyNotificationHelper createNotificationHandler(Context caller) {
        // Each call returns a new provider, but the base class calls this only while its handler
        // is null.
        return new DriveScapeNotificationProvider(caller);
    }
}
