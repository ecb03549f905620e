/*
 * Fetches AWS tokens from the app server with a parameterless request and stores the decoded
 * AwsTokens through the static AwsTokens.set. Storing and logging the expiration give SUCCESS, any
 * exception there gives LOCAL_FAILURE, and a network error only logs the inherited httpCode.
 */
package com.talvario.sdk;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.types.AwsTokens;
import com.talvario.sdk.types.NetworkException;
import com.google.gson.reflect.TypeToken;

public class AppServerAwsTokensTask extends AppServerTask<Void, AwsTokens> {

    AppServerAwsTokensTask(CoreEnv env) {
        // No request body or request type is passed, and the anonymous TypeToken subclass lets
        // Gson keep the AwsTokens response type at runtime.
        super(env, null, null, new TypeToken<AwsTokens>() {}.getType(), "AppServerAwsTokensTask");
    }

    @Override
    protected NetworkResultStatus handleResult(AwsTokens awsTokens) {
        // A null awsTokens throws NullPointerException at the expiration read, which the catch
        // below turns into LOCAL_FAILURE.
        try {
            AwsTokens.set(awsTokens);

            String message = "refreshed AWS tokens OK expiration=" + awsTokens.expiration;
            CLog.v(getTag(), message);
            return NetworkResultStatus.SUCCESS;

        }
        catch (Exception e) {
            CLog.e(getTag(), "Json exception refreshing tokens", e);
            return NetworkResultStatus.LOCAL_FAILURE;
        }
    }

    @Override
    protected String getPath() {
        return "/mobile/v3/get_aws_tokens";
    }

    @Override
    protected String getTag() {
        return "AppServerAwsTokensTask";
    }

    @Override
    protected void handleNetworkError(NetworkException e) {
        CLog.i(getTag(), "failed to refresh AWS tokens code=" +  httpCode);
    }
}
