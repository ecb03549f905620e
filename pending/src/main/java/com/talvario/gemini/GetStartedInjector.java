package com.talvario.gemini;

/**
 * Injection entry point for GetStartedSetAsLteActivity; HiltComponentHost implements it.
 */
public interface GetStartedInjector {
    void injectActivity(GetStartedSetAsLteActivity getStartedSetAsLteActivity);
}
