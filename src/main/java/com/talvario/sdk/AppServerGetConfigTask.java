/*
 * Requests the server configuration, sending the stored config version plus the device model and
 * OS release as query parameters. The decoded string map is accepted without being read, and a
 * network error is only logged.
 */
package com.talvario.sdk;

import android.content.Context;
import android.os.Build;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.types.NetworkException;
import com.talvario.sdk.util.Sp;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

class AppServerGetConfigTask extends AppServerTask<Void, HashMap<String, String>> {
    AppServerGetConfigTask(Context appContext) {
        super(appContext, null, null, new TypeToken<HashMap<String, String>>() {
        }.getType(), "AppServerGetConfigTask");
    }

    @Override
    protected String getParameterString() {
        // Falls back to "1" when shared preferences hold no config_version, so the query then
        // starts as "?config_version=1".
        String versionString = Sp.get().getString("config_version", "1");
        String params = "?config_version=" + versionString;

        // URLEncoder turns a space into '+', so a model string "AB 12" is sent as
        // hardware_model=AB+12.
        try {
            // URLEncoder.encode(...) is needed to 1) ensure spaces don't appear and 2) to convert to UTF-8.
            params += "&hardware_model=" + URLEncoder.encode(Build.MODEL, "utf-8") + "&os_version=" + URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // The append above never ran, so the returned query keeps only the config_version
            // part.
            CLog.e("AppServerGetConfigTask", e.getMessage());
        }

        return params;
    }

    @Override
    protected NetworkResultStatus handleResult(HashMap<String, String> response) {
        CLog.v("AppServerGetConfigTask", "handleResult");
        return NetworkResultStatus.SUCCESS;
    }

    @Override
    protected void handleNetworkError(NetworkException e) {
        CLog.v("AppServerGetConfigTask", "handleNetworkError");
    }

    @Override
    protected String getPath() {
        return "/mobile/v3/get_config";
    }

    @Override
    protected String getTag() {
        return "AppServerGetConfigTask";
    }
}
