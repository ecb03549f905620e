/*
 * Retrofit service with one suspending POST that sends a SessionIdRefreshRequest body and resumes
 * its Continuation with a RefreshSessionResponse.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.auth.service.model.SessionIdRefreshRequest;
import com.talvario.mobilesdk.core.internal.session.service.model.RefreshSessionResponse;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SessionRefreshApi {
    /**
     * The leading slash makes the path resolve from the base URL's host, dropping any path in the
     * base URL.
     */
    @POST("/mobile/v3/refresh_session")
    public Object refreshSession(@Body SessionIdRefreshRequest request, Continuation<? super RefreshSessionResponse> continuation);
}
