package com.talvario.gemini.configuration;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Repository exposing the remote configuration.
 */
public interface ConfigurationRepository {

    /** Observe the remote configuration. */
    Flow<Map<String, Object>> observe();

    /** Refresh the remote configuration. */
    Object refresh(Continuation completion);
}
