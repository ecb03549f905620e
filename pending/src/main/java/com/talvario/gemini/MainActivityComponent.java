package com.talvario.gemini;

/**
 * MainActivityBase.inject casts its generated component to this type before injecting.
 */
public interface MainActivityComponent {
    void inject(MainActivity activity);
}
