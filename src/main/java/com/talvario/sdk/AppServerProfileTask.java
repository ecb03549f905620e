/*
 * Fetches the profile from the server and, when one is decoded, stores it in the user manager of
 * the env field inherited from the base class. handleResult reports SUCCESS even when the profile
 * is null.
 */
package com.talvario.sdk;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.types.CoreProfile;
import com.talvario.sdk.types.NetworkException;
import com.google.gson.reflect.TypeToken;

class AppServerProfileTask extends AppServerTask<Void, CoreProfile> {

    AppServerProfileTask(CoreEnv env) {
        super(env, null, null, new TypeToken<CoreProfile>() {
                }.getType(),
                "AppServerProfileTask");
    }

    @Override
    protected String getPath() {
        return "/mobile/v3/get_profile";
    }

    @Override
    protected String getTag() {
        return "AppServerProfileTask";
    }

    @Override
    protected NetworkResultStatus handleResult(CoreProfile profile) {
        // A null profile skips the set call, so the user manager is left as it was and is not
        // cleared.
        if (profile != null) {
            env.getUserManager().set(profile);
        }
        CLog.v(getTag(), "handleResult");
        return NetworkResultStatus.SUCCESS;
    }

    @Override
    protected void handleNetworkError(NetworkException e) {
        CLog.v(getTag(), "handleNetworkError " + e);
    }
}
