/*
 * Translates core API errors into the SDK's older exception types. Recognized auth errors become
 * AppServerResponseException with status 400 and a matching code; server errors use the server's
 * details when present, otherwise a NetworkException; anything else passes through unchanged.
 */
package com.talvario.sdk.util

import com.talvario.mobilesdk.core.api.auth.error.AccountNotFoundError
import com.talvario.mobilesdk.core.api.auth.error.ExpiredPinError
import com.talvario.mobilesdk.core.api.auth.error.InvalidPinError
import com.talvario.mobilesdk.core.api.auth.error.InvalidUserIdentifierError
import com.talvario.mobilesdk.core.api.generic.error.ErrorDetails
import com.talvario.mobilesdk.core.api.generic.error.NotAuthenticatedError
import com.talvario.mobilesdk.core.api.generic.error.ServerError
import com.talvario.sdk.types.AppServerErrorCode
import com.talvario.sdk.types.AppServerErrorCode.ACCOUNT_NOT_FOUND
import com.talvario.sdk.types.AppServerErrorCode.AUTH_CODE_EXPIRED
import com.talvario.sdk.types.AppServerErrorCode.BAD_REQUEST
import com.talvario.sdk.types.AppServerErrorCode.NOT_AUTHORIZED
import com.talvario.sdk.types.AppServerErrorCode.WRONG_AUTH_CODE
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.types.NetworkException

class OneCmtErrorConverterImpl : OneCmtErrorConverter {

    /**
     * Each auth case uses a fixed code and a message equal to the code's name; for example,
     * ExpiredPinError gives 400, AUTH_CODE_EXPIRED and the message "AUTH_CODE_EXPIRED".
     */
    override fun toBackwardsCompatibleException(throwable: Throwable): Throwable = when (throwable) {
        is NotAuthenticatedError -> createBackwardsCompatibleException(
            NOT_AUTHORIZED,
            "NOT_AUTHORIZED"
        )
        is InvalidUserIdentifierError -> createBackwardsCompatibleException(
            BAD_REQUEST,
            "BAD_REQUEST"
        )
        is AccountNotFoundError -> createBackwardsCompatibleException(
            ACCOUNT_NOT_FOUND,
            "ACCOUNT_NOT_FOUND"
        )
        is ExpiredPinError -> createBackwardsCompatibleException(
            AUTH_CODE_EXPIRED,
            "AUTH_CODE_EXPIRED"
        )
        is InvalidPinError -> createBackwardsCompatibleException(
            WRONG_AUTH_CODE,
            "WRONG_AUTH_CODE"
        )
        is ServerError -> toBackwardsCompatibleException(throwable)
        else -> throwable
    }

    /**
     * The ServerError branch calls this private overload because the smart cast narrows throwable,
     * so it does not recurse into the public method. Without details, only the HTTP code survives;
     * for example, a 503 becomes NetworkException(503).
     */
    private fun toBackwardsCompatibleException(e: ServerError): NetworkException =
        e.details?.let { details ->
            toAppServerResponseException(details, e.httpErrorCode)
        } ?: NetworkException(e.httpErrorCode)

    /**
     * Uses 400 for every mapped auth error, whatever status the original request had.
     */
    private fun createBackwardsCompatibleException(
        code: AppServerErrorCode,
        message: String
    ): AppServerResponseException =
        AppServerResponseException(
            400,
            code,
            null,
            message,
            null
        )

    /**
     * Converts the server's error key with AppServerErrorCode.fromKey and copies its message and
     * details, keeping the real HTTP code rather than 400.
     */
    private fun toAppServerResponseException(
        details: ErrorDetails,
        httpErrorCode: Int
    ): AppServerResponseException =
        AppServerResponseException(
            httpErrorCode,
            AppServerErrorCode.fromKey(details.errorCode),
            null,
            details.errorMessage,
            details.errorDetails
        )

}
