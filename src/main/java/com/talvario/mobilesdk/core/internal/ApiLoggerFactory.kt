/*
 * Injectable factory returning a fresh ApiCallLogger, typed as Logger, for each requested tag.
 */
package com.talvario.mobilesdk.core.internal

import com.talvario.mobilesdk.core.internal.apilog.ApiCallLogger
import javax.inject.Inject

internal class ApiLoggerFactory
@Inject
constructor() {
    internal fun createLogger(
        tag: String,
    ): Logger = ApiCallLogger(tag)
}
