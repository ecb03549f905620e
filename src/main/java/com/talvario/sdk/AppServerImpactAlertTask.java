/*
 * Posts an impact alert, either the phone variant or the tag variant, to the server. The
 * Gson-serialized body may get a ticks member appended, and the reply is parsed with org.json
 * instead of Gson. Any parse error is rethrown as Gson's unchecked JsonParseException, and the
 * parsed reply is not inspected.
 */
package com.talvario.sdk;

import android.content.Context;

import com.talvario.sdk.internal.types.ImpactAlert;
import com.talvario.sdk.internal.types.ImpactAlertPhone;
import com.talvario.sdk.internal.types.ImpactAlertTag;
import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.types.NetworkException;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

class AppServerImpactAlertTask extends AppServerTask<ImpactAlert, JSONObject> {

    AppServerImpactAlertTask(Context appContext, ImpactAlertPhone iap) {
        // The phone variant passes JSONObject.class directly as the response type, while the tag
        // variant wraps it in a TypeToken, and both yield a Type naming JSONObject.
        super(appContext, iap, new TypeToken<ImpactAlertPhone>() {
        }.getType(), JSONObject.class, "AppServerImpactAlertTask");
    }

    AppServerImpactAlertTask(Context appContext, ImpactAlertTag iat) {
        super(appContext, iat, new TypeToken<ImpactAlertTag>() {
        }.getType(), new TypeToken<JSONObject>() {
        }.getType(), "AppServerImpactAlertTask");
    }

    @Override
    protected String postProcessJson(String jsonBase, ImpactAlert request) {
        // Ticks are added only when the request carries them and the internal configuration
        // enables ticks reporting mode. Everything from the last '}' on is replaced, so {"a":1}
        // with ticks printing as 42 becomes {"a":1, "ticks": 42 }. jsonBase must contain a '}', or
        // lastIndexOf gives -1 and substring throws.
        if (request.ticks != null && InternalConfiguration.get().isImpactAlertReportTicksMode()) {
            // append ticks as the last member of the JSON object
            String json = jsonBase.substring(0, jsonBase.lastIndexOf('}')) + ", \"ticks\": " + request.ticks + " }";
            return json;
        } else {
            return jsonBase;
        }
    }

    @Override
    protected com.talvario.sdk.internal.types.NetworkResultStatus handleResult(JSONObject response) {
        CLog.v("AppServerImpactAlertTask", "handleResult");
        return NetworkResultStatus.SUCCESS;
    }

    @Override
    protected void handleNetworkError(NetworkException e) {
        CLog.v("AppServerImpactAlertTask", "handleNetworkError");
    }

    @Override
    protected String getPath() {
        return "/mobile/v3/impact_alert";
    }

    @Override
    protected int getRequestAttempts() {
        return 1;
    }

    @Override
    protected String getTag() {
        return "AppServerImpactAlertTask";
    }

    @Override
    protected JSONObject deserializeResponse(String responseBody) {
        try {
            return new JSONObject(responseBody);
        }
        catch (JSONException je) {
            // JSONException is checked and JsonParseException is a RuntimeException, so wrapping
            // lets this override throw without declaring a checked exception.
            throw new JsonParseException(je);
        }
    }
}
