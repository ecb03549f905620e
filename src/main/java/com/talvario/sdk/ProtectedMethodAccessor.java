/*
 * Public static entry points that give code outside this package access to package-internal SDK
 * operations: reading the session id, refreshing configuration and uploading device settings. Each
 * call finds its collaborators from the given context.
 */
package com.talvario.sdk;

import android.content.Context;

public class ProtectedMethodAccessor {
    private static final String TAG = "ProtectedMethodAccessor";

    public static String getSessionId(Context context) {
        return UserManager.get(context).getSecretsProvider().getSessionId();
    }

    public static void syncherRefreshConfig(Context context) {
        AppConfiguration.refreshConfig(context);
    }

    public static void uploadDeviceSettings(Context context) {
        // The result is only logged. retry false counts as success, so the first line prints the
        // inverse of retry.
        Syncher.get(context).sendDeviceSettings(new SyncCallback() {
            @Override
            void finished(boolean retry) {
                CLog.i(TAG, "Finished sending device settings: " + !retry);
                if (!retry) {
                    CLog.i(TAG, "Succeeded in sending device settings");
                } else {
                    CLog.w(TAG, "Failed to send device settings");
                }
            }
        });
    }
}
