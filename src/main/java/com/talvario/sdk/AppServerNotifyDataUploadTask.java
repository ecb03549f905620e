/*
 * Sends a notify_data_upload call whose body is a freshly built default NotifyDataUploadRequest,
 * so the caller supplies only the context. The response type is null, handleResult reports SUCCESS
 * without reading anything, and an error logs the inherited httpCode as a warning.
 */
package com.talvario.sdk;

import android.content.Context;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.internal.types.NotifyDataUploadRequest;
import com.talvario.sdk.internal.types.NotifyDataUploadResponse;
import com.talvario.sdk.types.NetworkException;
import com.google.gson.reflect.TypeToken;

class AppServerNotifyDataUploadTask extends AppServerTask<NotifyDataUploadRequest, NotifyDataUploadResponse> {

    AppServerNotifyDataUploadTask(Context appContext) {
        // A new request object is made for each task, so tasks share no request state.
        super(appContext, new NotifyDataUploadRequest(), new TypeToken<NotifyDataUploadRequest>() {}.getType(), null, "AppServerNotifyDataUploadTask");
    }

    @Override
    protected String getPath() {
        return "/mobile/v3/notify_data_upload";
    }

    @Override
    protected NetworkResultStatus handleResult(NotifyDataUploadResponse response) {
        return NetworkResultStatus.SUCCESS;
    }

    @Override
    protected void handleNetworkError(NetworkException e) {
        CLog.w(getTag(), "handleNetworkError code=" + httpCode);
    }

    @Override
    protected String getTag() {
        return "AppServerNotifyDataUploadTask";
    }
}
