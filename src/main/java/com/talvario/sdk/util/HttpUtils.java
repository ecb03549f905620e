/*
 * Turns OkHttp requests and responses into JSON log strings with sensitive data shortened.
 * prettyPrint builds a JsonObject through getJsonForRequest or getJsonForResponse, which record
 * the method or status code and the URL, then pass the request headers to getSafeJsonFromHeaders
 * and the body text to addSafeBodyToJson. The body is parsed and its sensitive top-level values
 * are replaced by getSafeJsonFromBodyJson. It is kept as a nested object when its serialized form
 * fits MAX_HTTP_BODY_LENGTH, or as a cut string otherwise. The key sets are fixed, unmodifiable
 * and shared by all the static methods.
 */
package com.talvario.sdk.util;

import com.talvario.sdk.CLog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    public static final String CMT_API_HEADER_KEY = "X-Cmt-Api-Key";
    public static final String CMT_SESSION_ID_HEADER_KEY = "X-Cmt-Session-id";
    public static final String CMT_DEVICE_ID_HEADER_KEY = "X-Cmt-Deviceid";
    public static final String CMT_LOCALE_HEADER_KEY = "X-Cmt-Locale";
    public static final String CMT_USER_ID_HEADER_KEY = "X-Cmt-Userid";
    public static final String CMT_AWS_ACCESS_KEY_HEADER_KEY = "X-Cmt-Aws-Access-Key";
    public static final String CMT_AWS_SECRET_KEY_HEADER_KEY = "X-Cmt-Aws-Secret-Key";
    public static final String CMT_AWS_SESSION_TOKEN_HEADER_KEY = "X-Cmt-Aws-Session-Token";
    public static final String CMT_TIMESTAMP_HEADER_KEY = "X-Cmt-Timestamp";
    public static final String CMT_VERSION_HEADER_KEY = "X-Cmt-Version";

    public static final String CONTENT_ENCODING_HEADER_KEY = "Content-Encoding";
    public static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
    public static final String CONTENT_SIZE_HEADER_KEY = "Content-Size";
    public static final String CONTENT_RANGE_HEADER_KEY = "Content-Range";

    private static final String TAG = "HttpUtils";

    /**
     * Limit in characters of the serialized, already sanitized body, not of the raw body text.
     */
    public static final Integer MAX_HTTP_BODY_LENGTH = 2500;

    private static final String CMT_PRETTY_PRINT_METHOD_KEY = "method";
    private static final String CMT_PRETTY_PRINT_URL_KEY = "url";
    private static final String CMT_PRETTY_PRINT_HEADERS_KEY = "headers";
    private static final String CMT_PRETTY_PRINT_BODY_KEY = "body";
    private static final String CMT_PRETTY_PRINT_CODE_KEY = "code";  // response http code
    private static final String CMT_PRETTY_PRINT_TRUNCATED_KEY = "truncated";

    /**
     * Unmodifiable, so every caller sees the same fixed header names.
     */
    static final Set<String> WHITELISTED_HEADER_KEYS = Collections.unmodifiableSet(
        new HashSet<>(
                Arrays.asList(
                        CONTENT_ENCODING_HEADER_KEY,
                        CONTENT_TYPE_HEADER_KEY,
                        CMT_DEVICE_ID_HEADER_KEY,
                        CMT_LOCALE_HEADER_KEY,
                        CMT_TIMESTAMP_HEADER_KEY,
                        CMT_VERSION_HEADER_KEY)));

    /**
     * Request headers whose values go through StringUtils.getShortenedString before being logged;
     * the set contains exact header-name strings.
     */
    static final Set<String> SENSITIVE_HEADER_KEYS = Collections.unmodifiableSet(
        new HashSet<>(
                Arrays.asList(
                        CMT_API_HEADER_KEY,
                        CMT_AWS_ACCESS_KEY_HEADER_KEY,
                        CMT_AWS_SECRET_KEY_HEADER_KEY,
                        CMT_AWS_SESSION_TOKEN_HEADER_KEY,
                        CMT_SESSION_ID_HEADER_KEY)));

    /**
     * Top-level body keys whose primitive values are shortened; keys nested deeper are not looked
     * up.
     */
    static final Set<String> SENSITIVE_BODY_KEYS = Collections.unmodifiableSet(
        new HashSet<>(
                Arrays.asList(
                        "session_id",
                        "access_key",
                        "secret_key",
                        "session_token",
                        "facebook_token",
                        "push_token")));

    /**
     * @return "Request JSON: " followed by a JSON object with the method, url, headers (sensitive values shortened)
     * and, if requested, the body (truncated to MAX_HTTP_BODY_LENGTH chars, sensitive values shortened) and a truncated flag
     */
    public static String prettyPrint(Request request, String body, boolean debugLog) {
        // With debugLog false the result holds only method, url and headers, with neither a body
        // nor a truncated key.
        JsonObject httpRequestJson = getJsonForRequest(request, body, debugLog);
        return "Request JSON: " + getStringFromJson(httpRequestJson);
    }

    /**
     * @return "Response JSON: " followed by a JSON object with the code, url, body (truncated to
     * MAX_HTTP_BODY_LENGTH chars, sensitive values shortened) and a truncated flag
     */
    public static String prettyPrint(Response response, String body) {
        // Unlike the request form, no headers are logged for a response.
        JsonObject httpRequestJson = getJsonForResponse(response, body);
        return "Response JSON: " + getStringFromJson(httpRequestJson);
    }

    public static void addSafeBodyToJson(JsonObject parentJson, String body) {
        if (body != null && !body.isEmpty()) {
            // A body that is not a JSON object is logged as an empty object.
            JsonObject httpRequestBodyJson;
            try {
                // A null result, such as from the text "null", and a parse exception both fall
                // through to the empty-object fallback below.
                httpRequestBodyJson = getJsonFromString(body);
            } catch (JsonParseException e) {
                httpRequestBodyJson = null;
            }
            if (httpRequestBodyJson == null) {
                httpRequestBodyJson = new JsonObject();
            }
            // Sanitizing happens before measuring, so the length check sees the shortened values.
            httpRequestBodyJson = getSafeJsonFromBodyJson(httpRequestBodyJson);  // body json with sensitive values shortened
            String bodyStringInJson = getStringFromJson(httpRequestBodyJson);  // the JSON in string format
            // The body is stored as a real nested object only when it fits, so short bodies stay
            // structured in the log output.
            if (bodyStringInJson.length() <= MAX_HTTP_BODY_LENGTH) {
                // body will fit
                parentJson.add(CMT_PRETTY_PRINT_BODY_KEY, httpRequestBodyJson);
                parentJson.addProperty(CMT_PRETTY_PRINT_TRUNCATED_KEY, false);
            } else {
                // A 3000-character serialized body becomes its first 2500 characters plus "...}",
                // a 2504-character string stored as text with truncated set to true; the cut can
                // land mid-token, so the result is not valid JSON.
                parentJson.addProperty(CMT_PRETTY_PRINT_BODY_KEY, bodyStringInJson.substring(0, MAX_HTTP_BODY_LENGTH) + "...}");
                parentJson.addProperty(CMT_PRETTY_PRINT_TRUNCATED_KEY, true);
            }
        } else {
            // A null or empty body still yields both keys, so readers of the log always find body
            // and truncated once this method runs.
            parentJson.add(CMT_PRETTY_PRINT_BODY_KEY, new JsonObject());
            parentJson.addProperty(CMT_PRETTY_PRINT_TRUNCATED_KEY, false);
        }
    }

    public static boolean checkHttpRequestHasHeader(Request request, String headerKey) {
        // A header present with an empty value counts as absent; when several values exist, only
        // the one returned by get is examined.
        return request.headers().get(headerKey) != null && !request.headers().get(headerKey).isEmpty();
    }

    public static JsonObject getJsonForRequest(Request request, String body, boolean debugLog) {
        JsonObject jsonObj = new JsonObject();

        jsonObj.addProperty(CMT_PRETTY_PRINT_METHOD_KEY, request.method());
        jsonObj.addProperty(CMT_PRETTY_PRINT_URL_KEY, request.url().toString());
        jsonObj.add(CMT_PRETTY_PRINT_HEADERS_KEY, getSafeJsonFromHeaders(request.headers()));
        if (debugLog) {
            addSafeBodyToJson(jsonObj, body);
        }
        return jsonObj;
    }

    public static JsonObject getJsonForResponse(Response response, String body) {
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty(CMT_PRETTY_PRINT_CODE_KEY, response.code());
        // The URL comes from the request attached to the response.
        jsonObj.addProperty(CMT_PRETTY_PRINT_URL_KEY, response.request().url().toString());
        addSafeBodyToJson(jsonObj, body);
        return jsonObj;
    }

    private static JsonObject getJsonFromString(String body) {
        // Any exception other than JsonParseException raised here is not caught by
        // addSafeBodyToJson.
        return GsonHelper.getGson().fromJson(body, JsonObject.class);
    }

    // returns jsonObject where primitive values of sensitive keys are replaced by shortened strings
    public static JsonObject getSafeJsonFromBodyJson(JsonObject input) {
        JsonObject body = new JsonObject();

        // Builds a new object rather than editing input, so the caller's parsed JSON is left
        // unchanged.
        for (String key : input.keySet()) {
            JsonElement value = input.get(key);
            // Only primitives are shortened; nested objects, arrays and JSON nulls are copied over
            // as they are, even under a sensitive key.
            if (value.isJsonPrimitive()) {
                if (SENSITIVE_BODY_KEYS.contains(key)) {
                    // Numbers and booleans are converted to their string form before shortening,
                    // so the logged value becomes a string.
                    body.addProperty(key, StringUtils.getShortenedString(value.getAsString()));
                } else {
                    body.add(key, value);
                }
            } else {
                body.add(key, value);
            }
        }
        return body;
    }

    public static JsonObject getSafeJsonFromHeaders(Headers headers) {
        JsonObject obj = new JsonObject();
        final String header_list_warning = "Header %s includes more than one value";

        // Each value of a repeated header is written under the same key, and addProperty replaces
        // the earlier one, so only the last value appears in the result.
        for (String key : headers.names()) {
            if (SENSITIVE_HEADER_KEYS.contains(key)) {
                if (headers.values(key).size() > 1) {
                    // The warning is logged only for sensitive headers; repeated non-sensitive
                    // headers are collapsed silently.
                    CLog.w(TAG, String.format(header_list_warning, key));
                }
                for (String header : headers.values(key)) {
                    obj.addProperty(key, StringUtils.getShortenedString(header));
                }
            } else {
                for (String header : headers.values(key)) {
                    obj.addProperty(key, header);
                }
            }
        }
        return obj;
    }

    private static String getStringFromJson(JsonObject json) {
        // An empty object returns "{}" without calling Gson; otherwise the Gson instance from
        // GsonHelper decides the formatting.
        return json.size() == 0 ? "{}" : GsonHelper.getGson().toJson(json);
    }
}
