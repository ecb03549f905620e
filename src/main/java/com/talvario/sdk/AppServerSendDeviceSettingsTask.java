/*
 * Posts device settings to the server, with the request type given through a TypeToken and a null
 * response type. Both handlers only log under TAG.
 */
package com.talvario.sdk;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.types.DeviceSettingsRequest;
import com.talvario.sdk.types.DeviceSettingsResponse;
import com.talvario.sdk.types.NetworkException;
import com.google.gson.reflect.TypeToken;

class AppServerSendDeviceSettingsTask extends AppServerTask<DeviceSettingsRequest, DeviceSettingsResponse> {
    /**
     * One constant serves both as the tag passed to the superclass and as the value getTag
     * returns, so the two cannot drift apart.
     */
    public static final String TAG = "AppServerSendDeviceSettings";

    AppServerSendDeviceSettingsTask(CoreEnv env, DeviceSettingsRequest deviceSettings) {
        super(env, deviceSettings, new TypeToken<DeviceSettingsRequest>() {}.getType(), null, TAG);
    }

    @Override
    protected NetworkResultStatus handleResult(DeviceSettingsResponse response) {
        CLog.v(TAG, "handleResult");
        return NetworkResultStatus.SUCCESS;
    }


    @Override
    protected void handleNetworkError(NetworkException e) {
        CLog.v(TAG, "handleNetworkError");
    }

    @Override
    protected String getPath() {
        return "/mobile/v3/update_device_settings";
    }

    @Override
    protected String getTag() {
        return TAG;
    }


}
