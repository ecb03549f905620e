package com.talvario.gemini.data.source.remote;

import kotlin.coroutines.Continuation;

public interface HealthCheckApi {
    /**
     * Neither call takes any argument besides the continuation.
     */
    Object ping(Continuation continuation);

    Object getServerTime(Continuation continuation);
}
