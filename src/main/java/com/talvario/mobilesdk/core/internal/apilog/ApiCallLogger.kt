/*
 * Implements Logger by writing debug and error entries through SdkLogger under the constructor
 * tag. A call start is logged with a ">" suffix. A result is logged with "@" or "<", but only when
 * a formatter is supplied. A cancellation is logged at debug and any other failure at error. Every
 * data map carries the function name.
 */
package com.talvario.mobilesdk.core.internal.apilog

import com.talvario.mobilesdk.core.internal.Logger
import com.talvario.mobilesdk.core.internal.SdkLogger
import java.util.concurrent.CancellationException

internal class ApiCallLogger(tag: String) : Logger {
    private val logTag: String = tag
    /**
     * Always reports "?". The constructor tag is used only for the SdkLogger calls.
     */
    override fun getTag(): String = "?"
    override fun getConfig(): (Any?) -> String = { value -> formatValue(value) }

    private fun withCallInfo(functionName: String, value: String, args: Map<String, Any?>) =
        args + listOf("function_name" to functionName, "@" to value)

    override fun logWithData(name: String, args: Map<String, Any?>, value: Any?, config: ((Any?) -> String)?) {
        // logWithData marks its entry with "@", while logWithDataAndContext marks it with "<".
        // Both share logCall.
        logCall(value, name, args, config, "@")
    }

    override fun logWithDataAndContext(
        name: String,
        args: Map<String, Any?>,
        value: Any?,
        config: ((Any?) -> String)?
    ) {
        logCall(value, name, args, config, "<")
    }

    override fun logInfo(name: String, args: Map<String, Any?>) {
        SdkLogger.debug(logTag, "$name >", withFunctionName(name, args), null)
    }

    override fun logError(name: String, args: Map<String, Any?>, throwable: Throwable) {
        val newArgs = withFunctionName(name, args)
        // Coroutine cancellation exceptions extend java.util.concurrent.CancellationException. A
        // cancelled call is therefore logged as CANCELLED at debug with no throwable, not as an
        // error.
        if (throwable is CancellationException) {
            SdkLogger.debug(logTag, "$name CANCELLED", newArgs, null)
        } else {
            SdkLogger.error(logTag, "$name FAILED", newArgs, throwable)
        }
    }

    private fun logCall(value: Any?, functionName: String, args: Map<String, Any?>, config: ((Any?) -> String)?, level: String) {
        // With a null formatter nothing is logged.
        config?.let {
            val formattedValue = it(value)
            SdkLogger.debug(logTag, "$functionName $level", withCallInfo(functionName, formattedValue, args), null)
        }
    }

    private fun withFunctionName(functionName: String, args: Map<String, Any?>): Map<String, Any?> {
        return args + ("function_name" to functionName)
    }

    /**
     * This is the default formatter from getConfig. For example, null gives "(null)", Unit gives
     * an empty string, and 42 gives "42".
     */
    private fun formatValue(value: Any?): String {
        return when (value) {
            null -> "(null)"
            Unit -> ""
            else -> value.toString()
        }
    }
}
