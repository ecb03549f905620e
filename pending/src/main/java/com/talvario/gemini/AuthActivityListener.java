package com.talvario.gemini;

/**
 * Callback that receives the AuthActivity instance.
 */
public interface AuthActivityListener {
    public void onAuthActivity(AuthActivity activity);
}
