/*
 * Asks the server for the company id of one tag, identified by its MAC address. The address is
 * kept so that both the success log and the error log can name the request, and the response
 * object itself is not read.
 */
package com.talvario.sdk;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.internal.types.TagCompanyIdResponse;
import com.talvario.sdk.types.NetworkException;
import com.google.gson.reflect.TypeToken;

class AppServerGetTagCompanyIdTask extends AppServerTask<Void, TagCompanyIdResponse> {
    private final String requestMacAddress;

    AppServerGetTagCompanyIdTask(CoreEnv env, String tagMacAddress) {
        super(env, null, null, new TypeToken<TagCompanyIdResponse>(){}.getType(), "AppServerGetTagCompanyIdTask");
        this.requestMacAddress = tagMacAddress;
        // The address is given to addParameter under tag_mac_address at construction, so each task
        // instance carries exactly one tag's address.
        addParameter("tag_mac_address", tagMacAddress);
    }

    @Override
    protected String getPath() {
        return "/mobile/v3/get_tag_company_id";
    }

    @Override
    protected String getTag() {
        return "AppServerGetTagCompanyIdTask";
    }

    @Override
    protected NetworkResultStatus handleResult(TagCompanyIdResponse response) {
        String msg = "handleResult response OK request=" + requestMacAddress;
        CLog.v(getTag(), msg);
        return NetworkResultStatus.SUCCESS;
    }

    @Override
    protected void handleNetworkError(NetworkException e) {
        // httpCode is inherited from AppServerTask and is logged with the requested address to
        // show which tag failed and with what status.
        String msg = "handleResult response NOT OK request=" + requestMacAddress + " code=" + httpCode;
        CLog.w(getTag(), msg);
    }
}
