/*
 * Posts one live location report and picks the endpoint from the report itself. A report with a
 * tag MAC address goes to the tag location path, and any other report goes to the driver location
 * path. No response type is given.
 */
package com.talvario.sdk;

import com.talvario.sdk.internal.types.LiveTracking;
import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.types.NetworkException;
import com.google.gson.reflect.TypeToken;

class AppServerLiveTrackingTask extends AppServerTask<LiveTracking, Void> {
    final boolean isTagTracking;

    AppServerLiveTrackingTask(CoreEnv env, LiveTracking liveTracking) {
        super(env, liveTracking, new TypeToken<LiveTracking>(){}.getType(), null, "AppServerLiveTrackingTask");
        // Decided once in the constructor and stored in a final field, so changing tagMacAddress
        // on the LiveTracking object afterwards does not change the path.
        isTagTracking = liveTracking.tagMacAddress != null;
    }

    @Override
    protected String getPath() {
        return (isTagTracking ? "/mobile/v3/post_tag_location" : "/mobile/v3/post_driver_location");
    }

    @Override
    protected String getTag() {
        return "AppServerLiveTrackingTask";
    }

    @Override
    protected NetworkResultStatus handleResult(Void response) {
        CLog.v("AppServerLiveTrackingTask", "handleResult");
        return NetworkResultStatus.SUCCESS;
    }

    @Override
    protected void handleNetworkError(NetworkException e) {
        CLog.v("AppServerLiveTrackingTask", "handleNetworkError");
    }
}
