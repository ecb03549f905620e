package com.talvario.gemini;

/**
 * SplashActivityBase.inject casts its generated component to this type before injecting.
 */
public interface SplashActivityComponent {
    void inject(SplashActivity activity);
}
