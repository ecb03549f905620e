package com.talvario.sdk;

import android.content.Context;

import com.talvario.sdk.internal.engine.FilterEngineInterface;
import com.talvario.sdk.internal.types.FilterEngineException;
import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.types.AppServerErrorCode;
import com.talvario.sdk.types.AppServerResponseException;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.NetworkException;
import com.talvario.sdk.util.GsonHelper;
import com.talvario.sdk.util.HttpUtils;
import com.talvario.sdk.util.StringUtils;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A base class for tasks that send requests to the appserver.
 *
 * @param <S> The type of the request object.
 * @param <T> The type of the result object.
 */
abstract class AppServerTask<S, T> {

    /**
     * A task whose tag is listed here logs a missing session id as an error. Any other tag logs it
     * at info level only.
     */
    private final static String[] appServerTaskTags = new String[]{
        "AppServerAwsTokensTask",
        "AppServerGetTagsTask",
        "AppServerProfileTask",
        "AppServerGetVehiclesTask",
        "AppServerSendDeviceSettings",
        "AppServerNotifyDataUploadTask"      
    };

    /**
     * The JSON media type for request bodies.
     */
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * The tag for logging.
     */
    private final String tag;

    /**
     * The map of parameters to add to the request.
     */
    private Map<String, String> parameters;

    /**
     * The type of serializer to use for the data object.
     */
    private final Type requestType;

    /**
     * The data to serialize and post to the URL.
     */
    private S request;


    /**
     * The type of deserializer to use for the result data.
     */
    private final Type responseType;

    /**
     * The deserialized response (used by subclasses).
     */
    private T response;

    /**
     * The HTTP response code of the last request.
     */
    int httpCode = 0;

    /**
     * The body response of the last request.
     */
    String responseBody;

    final CoreEnv env;


    private static OkHttpClient httpClient;

    /**
     * One client is shared by every task. It is built lazily under the class lock, so concurrent
     * first calls create it only once.
     */
    private OkHttpClient getHttpClient() {
        synchronized (AppServerTask.class) {
            if (httpClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                httpClient = builder.build();
            }
            return httpClient;
        }
    }

    AppServerTask(Context ctx,
                  S request,
                  Type requestType,
                  Type responseType,
                  String tag) {
        this(new DefaultCoreEnv(ctx), request, requestType, responseType, tag);
    }

    AppServerTask(CoreEnv env,
                  S request,
                  Type requestType,
                  Type responseType,
                  String tag) {
        this.tag = tag;
        this.env = env;
        this.request = request;
        boolean isAppServerTaskTag = Arrays.asList(appServerTaskTags).contains(tag);
        if (env.getSecretsProvider().getSessionId() == null) {
            if (isAppServerTaskTag) {
                CLog.e(tag, "AppServerTask initialized with a null session id");
            } else {
                CLog.i(tag, "AppServerTask initialized with a null session id");
            }
        }
        this.requestType = requestType;
        this.responseType = responseType;
        CLog.v(tag, "VTrackClient postData=" + ((request == null) ? "null" : "not null") + " postDataType=" + requestType);
    }

    /**
     * Makes one HTTP attempt and maps it to a status. 4xx gives CLIENT_ERROR, and any other
     * non-2xx gives NETWORK_FAILURE. A 2xx whose body fails to parse gives LOCAL_FAILURE.
     * Exceptions propagate to the caller.
     */
    private NetworkResultStatus doHttpRequest(String verb, URL url, String json) throws IOException {

        Response response = null;

        OkHttpClient client = getHttpClient();

        Configuration configuration = env.getConfiguration();

        Request.Builder bldr = new Request.Builder();
        bldr.url(url);
        bldr.addHeader("X-Cmt-Api-Key", configuration.getApiKey());
        bldr.addHeader("X-Cmt-Deviceid", configuration.getDeviceID());
        bldr.addHeader("X-Cmt-Version", configuration.getAppVersion() + "/android/" + configuration.getSdkVersion());
        bldr.addHeader("X-Cmt-Locale", Locale.getDefault().toString());

        // don't throw exceptions here if the session_id isn't present
        String session_id = env.getSecretsProvider().getSessionId();
        // A missing session id only drops the header; the request is still sent.
        if (session_id != null) {
            bldr.addHeader("X-Cmt-Session-id", session_id);
        } else {
            CLog.i(tag, "Session ID is null so the HttpRequest will lack a session id header");
        }

        try {
            if (json != null) {
                // The limit counts chars, not bytes. A 1025-char JSON is sent gzipped with
                // Content-Encoding gzip, while a 1024-char one is sent as plain text.
                if (json.length() > 1024) {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    OutputStream out = new GZIPOutputStream(os);
                    out.write(json.getBytes("UTF-8"));
                    // close() must run before toByteArray() so the gzip trailer is flushed into
                    // the buffer.
                    out.close();
                    bldr.post(RequestBody.create(jsonMediaType, os.toByteArray()));
                    bldr.header("Content-Encoding", "gzip");
                } else {
                    bldr.post(RequestBody.create(jsonMediaType, json));
                }
            }
            Request request = bldr.build();
            if (env.getInternalConfiguration().isFullHttpHeaderLoggingEnabled()) {
                CLog.di(tag, "doHttpRequest", "Making HTTP request: " + HttpUtils.prettyPrint(request, json, env.getInternalConfiguration().isFullHttpBodyLoggingEnabled()));
            }
            if (!HttpUtils.checkHttpRequestHasHeader(request, "X-Cmt-Api-Key")) {
                CLog.w(tag, "HTTP Request does not have an API Key Header");
            }

            response = client.newCall(request).execute();
            httpCode = response.code();
            CLog.d(tag, "doHttpRequest code: " + httpCode);

            char[] buffer = new char[4096];
            StringBuilder sb = new StringBuilder();
            Reader reader = response.body().charStream();
            int bytesRead;
            // Reads until read() returns -1. A zero-length read appends nothing and the loop
            // continues.
            do {
                bytesRead = reader.read(buffer);
                if (bytesRead > 0) sb.append(buffer, 0, bytesRead);
            } while (bytesRead >= 0);
            String responseString = sb.toString();
            long length = responseString.length();
            if (!response.isSuccessful()) {
                if (httpCode >= 400 && httpCode < 500) {

                    CLog.i(getTag(), "CLIENT_ERROR response " + response.message() + " " + responseString);
                    NetworkException err = new NetworkException(httpCode);
                    // Bodies of 0 or 1 char are not parsed, so err stays a plain NetworkException
                    // carrying the HTTP code.
                    if (length > 1) {
                        AppServerResponseException parseException = null;
                        try {
                            parseException = GsonHelper.getGson().fromJson(responseString, AppServerResponseException.class);
                            final AppServerErrorCode errCode;
                            // A body without errorCode counts as unparseable, and err keeps the
                            // plain exception.
                            if (parseException == null || (errCode = parseException.errorCode) == null) {
                                throw new JsonParseException(responseString);
                            }
                            parseException.httpCode = httpCode;
                            err = parseException;
                            if (errCode == AppServerErrorCode.NOT_AUTHORIZED && env.getUserManager().isAuthenticated()) {
                                String oldSessionId = env.getSecretsProvider().getSessionId();
                                // The user is deauthorized only if the session id is unchanged
                                // since this request was sent, or is now null. A NOT_AUTHORIZED
                                // for an id that has since been replaced is only logged.
                                if (oldSessionId != null && !oldSessionId.equals(session_id)) {
                                    CLog.w(getTag(), "Received NOT_AUTHORIZED from server but sessionId is stale. We sent " + StringUtils.getShortenedString(session_id, 4) + " but current value " + StringUtils.getShortenedString(oldSessionId, 4));
                                } else {
                                    CLog.w(getTag(), "Received NOT_AUTHORIZED from server. Deauthorizing user. Session IDs: " + StringUtils.getShortenedString(session_id, 4) + " " + StringUtils.getShortenedString(oldSessionId, 4));
                                    env.getUserManager().onNotAuthorizedResponse();
                                }
                            }
                        } catch (JsonParseException ex) {
                            CLog.e(tag, "Json exception parsing error message from server", ex);
                        } catch (Exception ex) {
                            CLog.e(tag, "Exception parsing error message from server", ex);
                        }
                    }
                    handleNetworkError(err);
                    return NetworkResultStatus.CLIENT_ERROR;
                } else {
                    // 5xx = server error
                    // anything else (like 1xx, 2xx or 3xx) not apparently handled that gracefully
                    handleNetworkError(new NetworkException(httpCode));
                    return NetworkResultStatus.NETWORK_FAILURE;
                }
            }
            // The clock sync runs only for 2xx responses and before the body is parsed, so it
            // happens even if parsing then fails.
            updateClock(response);
            // A body of 0 or 1 char, or a null responseType, reaches handleResult as null.
            if (length <= 1 || responseType == null) {
                return handleResult(null);
            } else {
                try {
                    T res = deserializeResponse(responseString);
                    // responseBody and response are stored only after parsing succeeds. Otherwise
                    // they keep the values from the previous attempt.
                    responseBody = responseString;
                    this.response = res;
                    return handleResult(res);
                } catch (JsonParseException jpe) {
                    CLog.e(tag, "Json exception parsing result", jpe);
                    return NetworkResultStatus.LOCAL_FAILURE;
                }
            }
        } finally {
            // This block runs on every return and exception, so the response body is always
            // closed.
            logRequestOutcome(httpCode, verb, url, json, responseBody);
            if (response != null) {
                ResponseBody body = response.body();
                if (body != null) {
                    body.close();
                }
            }
        }
    }

    /**
     * A missing or non-numeric X-Cmt-Timestamp is ignored. Otherwise Clock is set first and then
     * the filter engine. A filter engine failure is rethrown as FilterEngineException after Clock
     * has already changed.
     */
    private void updateClock(Response response) {
        String tsstring = response.header("X-Cmt-Timestamp");
        if (tsstring == null) {
            CLog.v(tag, "request did not contain timestamp header");
            return;
        }
        long ts;
        try {
            ts = Long.parseLong(tsstring);
        } catch (NumberFormatException e) {
            CLog.e(tag, "Failed to updateClock " + tsstring);
            return;
        }

        CoreEnv env = this.env;
        FilterEngineInterface filterEngine = env.getFilterEngine();
        CLog.d(tag, "updateClock received ts=" + ts);
        Clock.setTimeFromServer(ts);

        try {
            FilterEngineInterface fe = filterEngine;
            fe.pushServerTimestamp(ts); // set a new timestamp on Filter Engine!
        } catch (Exception e) {
            CLog.e(tag, "filterengine pushservertimestamp failed due to exception: " + e.getMessage());
            throw new FilterEngineException(e);
        }
    }

    /**
     * A later value for the same field replaces the earlier one.
     */
    protected void addParameter(String field, String value) {
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        parameters.put(field, value);
    }

    String getResponseBody() {
        return responseBody;
    }

    /**
     * Deserializes the response from JSON.
     *
     * @param response The JSON string.
     * @return The deserialized result object.
     */
    protected T deserializeResponse(String response) {
        return GsonHelper.getGson().fromJson(response, responseType);
    }

    /**
     * Gets the HTTP response code of the last request.
     *
     * @return The HTTP response code of the last request or 0 if no request has
     * been made.
     */
    protected int getCode() {
        return httpCode;
    }

    /**
     * Gets the post-fix for the request URL.
     *
     * @return The part of the URL path that needs to be added for this request.
     */
    protected abstract String getPath();

    /**
     * Gets the parameter string to add to the path of the URL.
     *
     * @return The parameter string to add to the post-fix, or an empty string
     * if there are no parameters.
     */
    protected String getParameterString() {
        // For example, {a=1, b=2} gives "?a=1&b=2", though HashMap order may put the pairs either
        // way round. Keys and values are inserted as given, with no encoding.
        if (parameters == null || parameters.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("?");
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            // The leading "?" makes the length 1, so only the pairs after the first get "&".
            if (sb.length() > 1) sb.append("&");
            sb.append(entry.getKey() + "=" + entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Gets the object to encode as the body of the HTTP POST.
     *
     * @return The request object. If null, then no post data.
     */
    protected S getRequest() {
        return request;
    }

    /**
     * Gets the number of times to retry the request before failing.
     *
     * @return The number of times to try the request (non-zero).
     */
    protected int getRequestAttempts() {
        // The circuit state is read when called, so the count can differ between two calls.
        if (env.getCircuitBreaker().isCircuitClosed()) {
            return 3;
        } else {
            return 1; // don't wait for any retries
        }
    }

    /**
     * Gets the object to return from the request.
     *
     * @return The object to return from the request.
     */
    protected T getResponse() {
        return response;
    }

    /**
     * Log the request outcome for debugging purposes.
     *
     * This implementation is a no-op.
     *
     * @param code HTTP code
     * @param verb " GET", "POST", etc.
     * @param url Full URL of the request.
     * @param json Request body JSON, possibly null (e.g. for GET requests).
     * @param response The response body of the last successfully parsed
     * response, if any. Can be null.
     */
    private void logRequestOutcome(int code, String verb, URL url, String json, String response) {
        // no-op
    }

    protected abstract String getTag();

    // the response status was not handled because it was a client or network error.
    // i.e. it wasn't 'success'. Subclasses can log uniquely here.
    protected abstract void handleNetworkError(NetworkException resp);


    /**
     * Handles the result from the task after a successful response.
     *
     * @param resp The deserialized response object. Can be null when the
     * response has no body.
     * @return The status of the result.
     */
    protected abstract NetworkResultStatus handleResult(T resp);

    /**
     * Checks whether the request was successful, i.e. whether handleResult
     * _should _ have been called.
     *
     * @return true if handleResult was/ should have been called.
     */
    protected boolean isSuccess() {
        // Accept anything that doesn't look like a client or server problem.
        return (httpCode >= 200 && httpCode < 400);
    }

    /**
     * Post-processes the json of the post data before it is sent.
     *
     * @param json The json to post process.
     * @return The post-processed json.
     */
    protected String postProcessJson(String json, S request) {
        return json;
    }

    /**
     * Sends a POST when a request object exists and a GET otherwise. Being offline or having an
     * open circuit returns at once without contacting the server.
     */
    protected NetworkResultStatus makeRequest() {
        String data = null;
        String verb = "GET";

        if (!env.getConnectionManager().isAnyNetworkAvailable()) {
            CLog.v(tag, "No network");
            return NetworkResultStatus.NO_NETWORK;
        }
        if (!env.getCircuitBreaker().isCircuitClosed()) {
            CLog.v(tag, "Could not make request because circuit is open");
            // httpCode is set to 500 so getCode and isSuccess report a failure for a request that
            // was never sent.
            httpCode = 500;
            return NetworkResultStatus.NETWORK_FAILURE;
        }

        if (request != null) {
            verb = "POST";
            String json;
            // String requests are sent exactly as given, not wrapped as a JSON string literal.
            if (requestType.equals(String.class)) {
                // don't convert strings to JSON
                json = (String) request;
            } else {
                try {
                    json = GsonHelper.getGson().toJson(request, requestType); // serialize the request
                } catch (JsonParseException jpe) {
                    CLog.e(tag, "Could not send valid request to server ", jpe);
                    return NetworkResultStatus.LOCAL_FAILURE;
                }
            }
            data = postProcessJson(json, request);
        }

        // An endpoint ending in "com/" plus a path starting with "/" yields "com//", which is
        // collapsed below. The second replace fixes "//mobile/v3" anywhere in the URL.
        String urlStr = env.getConfiguration().getEndpoint() + getPath() + getParameterString();
        // remove double "/" characters in the path
        urlStr = urlStr.replace("com//", "com/");

        // remove accidental double path "/mobile/v3"
        urlStr = urlStr.replace("//mobile/v3", "/mobile/v3");

        CLog.d(tag, "makeRequest attempting " + verb + " from " + urlStr);

        URL url;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            CLog.e(tag, "makeRequest somehow put together a malformed upload url: " + urlStr, e);
            return NetworkResultStatus.LOCAL_FAILURE;
        }

        NetworkResultStatus status = NetworkResultStatus.NETWORK_FAILURE;

        String statusExtra = null;
        // With the circuit closed there are 3 attempts, so at most 2 waits of 5 s between tries.
        int attemptsLeft = getRequestAttempts();

        while (attemptsLeft > 0) {
            // getRequestAttempts is read again here only to tell the first attempt's log line
            // apart.
            if (attemptsLeft == getRequestAttempts()) {
                CLog.v(tag, attemptsLeft + " request attempts remaining");
            } else {
                CLog.v(tag, attemptsLeft + " request attempts remaining " + status);
            }
            attemptsLeft--;
            try {
                status = doHttpRequest(verb, url, data);
                CLog.d(tag, "status " + status);
                // SUCCESS and CLIENT_ERROR end the loop without retry. The breaker is told once
                // here, and the report below is skipped.
                if (status == NetworkResultStatus.SUCCESS || status == NetworkResultStatus.CLIENT_ERROR) {
                    env.getCircuitBreaker().onServerRequestComplete(status);
                    break;
                }
            } catch (Exception e) {
                // After an exception, status keeps the previous attempt's value, or
                // NETWORK_FAILURE on the first attempt. That value is what the breaker receives.
                statusExtra = e.toString();
            }
            env.getCircuitBreaker().onServerRequestComplete(status);

            // There is no wait after the last attempt.
            if (attemptsLeft <= 0) {
                continue;
            }
            try {
                Thread.sleep(5000);
                // but if the circuit breaks during the sleep, break out.
                if (!env.getCircuitBreaker().isCircuitClosed()) {
                    break;
                }
            } catch (InterruptedException e) {
                // An interrupt ends the retries; the interrupt flag is kept for the caller.
                CLog.w(tag, "Exception sleeping in network wait");
                Thread.currentThread().interrupt();
                break;
            }
        }
        CLog.v(tag, "status " + status);

        if (status != NetworkResultStatus.SUCCESS) {
            CLog.w(tag, status + (statusExtra != null ? " " + statusExtra : "") + " " + urlStr);
        }
        return status;
    }

}
