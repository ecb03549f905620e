package com.talvario.gemini.configuration;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

/** DAO for the stored remote configuration. */
public interface RemoteConfigurationDao {
    /**
     * Inserts the configuration, replacing a stored one with the same id.
     *
     * @param configuration remote configuration
     */
    Object upsert(RemoteConfiguration configuration, Continuation<? super Unit> completion);

    /** Emits the first stored configuration, or null when there is none. */
    Flow<RemoteConfiguration> observe();
}
