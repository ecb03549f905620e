package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.auth.service.model.LoginStep1Request;
import com.talvario.mobilesdk.core.internal.auth.service.model.LoginStep2Request;
import com.talvario.mobilesdk.core.internal.auth.service.model.LoginStep2Response;

import kotlin.coroutines.Continuation;

/**
 * Two login calls. Step 1 resumes with ob.g0_2, so only step 2 yields a response model.
 */
public interface LoginApi {
    @tc.o_2("/mobile/v3/login_step1")
    Object loginStep1(@tc.a_2 LoginStep1Request request, Continuation<? super ob.g0_2> continuation);

    /**
     * Returns LoginStep2Response through the continuation.
     */
    @tc.o_2("/mobile/v3/login_step2")
    Object loginStep2(@tc.a_2 LoginStep2Request request, Continuation<? super LoginStep2Response> continuation);
}
