/*
 * Sends a tag authorization request and logs the outcome with the tag MAC address read back from
 * the task's request. The decoded TagAuthorizationResponse is not read, and handleResult returns
 * SUCCESS.
 */
package com.talvario.sdk;

import android.content.Context;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.internal.types.TagAuthorizationRequest;
import com.talvario.sdk.internal.types.TagAuthorizationResponse;
import com.talvario.sdk.types.NetworkException;
import com.google.gson.reflect.TypeToken;

class AppServerTagAuthorizeTask extends AppServerTask<TagAuthorizationRequest, TagAuthorizationResponse> {
    AppServerTagAuthorizeTask(Context appContext, TagAuthorizationRequest authRequest) {
        super(appContext, authRequest, new TypeToken<TagAuthorizationRequest>() {}.getType(),
                new TypeToken<TagAuthorizationResponse>() {}.getType(),
                "AppServerTagAuthorizationTask");
    }

    @Override
    protected String getPath() {
        return "/mobile/v3/authorize_tag";
    }

    @Override
    protected String getTag() {
        return "AppServerTagAuthorizationTask";
    }

    @Override
    protected NetworkResultStatus handleResult(TagAuthorizationResponse response) {
        // The MAC address comes from getRequest rather than from the response, which stays unread.
        String requestTagMac = getRequest().tagMacAddress;
        String msg = "handleResult response OK request=" + requestTagMac;
        CLog.i(getTag(), msg);
        return NetworkResultStatus.SUCCESS;
    }

    @Override
    protected void handleNetworkError(NetworkException e) {
        String requestTagMac = getRequest().tagMacAddress;
        // The failure log uses the same request lookup and adds the inherited httpCode, so it
        // shows which tag failed and with what status.
        String msg = "handleResult response NOT OK request=" + requestTagMac + " code=" + httpCode;
        CLog.i(getTag(), msg);
    }
}
