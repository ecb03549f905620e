/*
 * Retrofit service for a two-step login: each method POSTs its request model as the body to a
 * fixed path and completes through the Continuation.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.auth.service.model.LoginStep1Request;
import com.talvario.mobilesdk.core.internal.auth.service.model.LoginStep2Request;
import com.talvario.mobilesdk.core.internal.auth.service.model.LoginStep2Response;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import retrofit2.http.POST;
import retrofit2.http.Body;

/**
 * Two login calls. Step 1 resumes with Unit, so only step 2 yields a response model.
 */
public interface LoginApi {
    /**
     * Because the path begins with a slash, Retrofit resolves it against the host root of the base
     * URL and drops any path segment in that URL.
     */
    @POST("/mobile/v3/login_step1")
    Object loginStep1(@Body LoginStep1Request request, Continuation<? super Unit> continuation);

    @POST("/mobile/v3/login_step2")
    Object loginStep2(@Body LoginStep2Request request, Continuation<? super LoginStep2Response> continuation);
}
