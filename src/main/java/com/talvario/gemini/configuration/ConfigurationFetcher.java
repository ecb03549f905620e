package com.talvario.gemini.configuration;

import com.google.gson.JsonObject;
import kotlin.coroutines.Continuation;

/**
 * Contract to fetch the configuration.
 */
public interface ConfigurationFetcher {
    /**
     * Suspends and hands the fetched result back through the continuation.
     */
    Object fetch(Continuation<? super JsonObject> completion);
}
