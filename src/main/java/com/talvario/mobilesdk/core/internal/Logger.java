/*
 * Logging contract with a tag and a config function that turns objects into strings. Its info,
 * error and data-carrying calls each take a context map.
 */
package com.talvario.mobilesdk.core.internal;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public interface Logger {
    String getTag();
    Function1<Object, String> getConfig();
    void logInfo(String message, Map<String, Object> logContext);
    void logError(String message, Map<String, Object> logContext, Throwable error);
    void logWithData(String header, Map<String, Object> logContext, Object data, Function1<Object, String> action);
    void logWithDataAndContext(String header, Map<String, Object> logContext, Object data, Function1<Object, String> action);

}
