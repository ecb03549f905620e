package com.talvario.gemini;

/**
 * Injection target reached by casting the component in injectActivity.
 */
public interface UberLoginInjector {
     void injectUberLoginActivity(com.talvario.gemini.UberLoginActivity activity);
}
