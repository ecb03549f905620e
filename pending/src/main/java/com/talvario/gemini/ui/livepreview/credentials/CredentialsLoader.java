package com.talvario.gemini.ui.livepreview.credentials;

public interface CredentialsLoader {
    /**
     * Returns Object, so callers must cast the result to the type they expect.
     */
    public Object load(kotlin.coroutines.d_2 continuation);
}
