/*
 * Converts a server error response into the SDK's ErrorDetails by copying its error code, message
 * and details across unchanged.
 */
package com.talvario.mobilesdk.core.internal.network.common.interceptor;

import com.talvario.mobilesdk.core.api.generic.error.ErrorDetails;

public abstract class ServerErrorMapper {
    private static final ErrorDetails buildErrorDetails(ServerErrorResponse serverErrorResponse) {
        // A null response throws NullPointerException at the first getter call.
        return new ErrorDetails(serverErrorResponse.getErrorCode(), serverErrorResponse.getErrorMessage(), serverErrorResponse.getErrorDetails());
    }

    public static final ErrorDetails toErrorDetails(ServerErrorResponse serverErrorResponse) {
        return buildErrorDetails(serverErrorResponse);
    }
}
