/*
 * Downloads the vehicle tag list and copies each tag's primary and secondary session key pairs and
 * its battery level into the local TagDb, keyed by the tag MAC address. A null response or a null
 * vehicle list leaves TagDb untouched, and handleResult reports SUCCESS either way.
 */
package com.talvario.sdk;

import android.content.Context;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.internal.types.TagSessionKey;
import com.talvario.sdk.types.NetworkException;
import com.talvario.sdk.types.VehicleTag;
import com.talvario.sdk.types.VehicleTagList;
import com.google.gson.reflect.TypeToken;

class AppServerGetTagsTask extends AppServerTask<Void, VehicleTagList> {
    private final TagDb tagDb;

    AppServerGetTagsTask(Context appContext) {
        super(appContext, null, null, new TypeToken<VehicleTagList>(){}.getType(), "AppServerGetTagsTask");
        // The TagDb handle is fetched once in the constructor and reused for every tag in
        // handleResult.
        tagDb = TagDb.get(appContext);
    }

    @Override
    protected String getPath() {
        return "/mobile/v3/get_vehicles";
    }

    @Override
    protected String getTag() {
        return "AppServerGetTagsTask";
    }

    @Override
    protected NetworkResultStatus handleResult(VehicleTagList response) {
        CLog.v("AppServerGetTagsTask", "handleResult " + response);
        if (response != null && response.vehicles != null) {
            for (VehicleTag tag : response.vehicles) {
                // Each tag is written inside its own try block, so an exception for one tag is
                // logged and the loop moves on to the next tag.
                try {
                    tagDb.setSessionKeys(tag.tagMacAddress, new TagSessionKey(tag.primarySessionKey, tag.primarySessionKeyHash),
                            new TagSessionKey(tag.secondarySessionKey, tag.secondarySessionKeyHash));
                    tagDb.setBatteryLevel(tag.tagMacAddress, tag.batteryLevel);
                } catch (Exception e) {
                    CLog.e(getTag(), "Recording keys to TagDb", e);
                }
            }
        }
        return NetworkResultStatus.SUCCESS;
    }

    @Override
    protected void handleNetworkError(NetworkException e) {
        // Logs the raw response text from getResponseBody rather than the exception.
        CLog.v(getTag(), "handleNetworkError body=" + getResponseBody());
    }
}
