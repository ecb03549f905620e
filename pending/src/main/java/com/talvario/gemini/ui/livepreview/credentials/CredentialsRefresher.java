package com.talvario.gemini.ui.livepreview.credentials;

public interface CredentialsRefresher {

    /**
     * Has the same continuation-and-Object shape as CredentialsLoader.load, and callers cast the
     * result.
     */
    public Object refresh(kotlin.coroutines.d_2 continuation);

}
