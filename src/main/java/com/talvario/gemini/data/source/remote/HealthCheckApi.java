/*
 * Declares two suspending calls that take no argument besides the Continuation: one resumes with a
 * VehiclesResponse and the other with a Profile.
 */
package com.talvario.gemini.data.source.remote;

import com.talvario.gemini.types.Profile;
import com.talvario.gemini.types.VehiclesResponse;

import kotlin.coroutines.Continuation;

public interface HealthCheckApi {
    Object ping(Continuation<? super VehiclesResponse> continuation);

    Object getServerTime(Continuation<? super Profile> continuation);
}
