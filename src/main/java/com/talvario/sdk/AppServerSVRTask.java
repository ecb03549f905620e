/*
 * Posts a stolen vehicle alert, built by the caller, as the request body and expects no response
 * body. Both result handlers only log, and handleResult always reports SUCCESS.
 */
package com.talvario.sdk;

import android.content.Context;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.internal.types.SvrAlert;
import com.talvario.sdk.types.NetworkException;
import com.google.gson.reflect.TypeToken;

class AppServerSVRTask extends AppServerTask<SvrAlert, Void> {

    AppServerSVRTask(Context appContext, SvrAlert svr) {
        // The SvrAlert is fixed at construction, so each alert needs its own task instance.
        super(appContext, svr, new TypeToken<SvrAlert>() {}.getType(), null, "AppServerSVRTask");
    }

    @Override
    protected NetworkResultStatus handleResult(Void response) {
        CLog.v("AppServerSVRTask", "handleResult");
        return NetworkResultStatus.SUCCESS;
    }

    @Override
    protected void handleNetworkError(NetworkException e) {
        CLog.v("AppServerSVRTask", "handleNetworkError");
    }

    @Override
    protected String getPath() {
        return "/mobile/v3/stolen_vehicle_alert";
    }

    @Override
    protected String getTag() {
        return "AppServerSVRTask";
    }
}
