package com.talvario.gemini.configuration;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Repository exposing the remote configuration.
 */
public interface ConfigurationRepository {

    /** Observe the remote configuration. */
    Flow observe();

    /** Refresh the remote configuration. */
    Object refresh(Continuation completion);
}
