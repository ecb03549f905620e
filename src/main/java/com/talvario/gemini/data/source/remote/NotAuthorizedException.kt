/*
 * Fixes the error code to NOT_AUTHORIZED for 401 replies, passing status, message and body detail
 * to the base exception.
 */
package com.talvario.gemini.data.source.remote

import com.talvario.sdk.types.AppServerErrorCode
import com.talvario.sdk.types.AppServerResponseException

class NotAuthorizedException(httpCode: Int, errorMessage: String, errorDetail: String) :
    AppServerResponseException(httpCode, AppServerErrorCode.NOT_AUTHORIZED, null, errorMessage, errorDetail)
