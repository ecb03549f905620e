package com.talvario.gemini;

/**
 * UberCmtLoginActivityBase.inject casts its generated component to this type before injecting.
 */
public interface UberCmtLoginActivityComponent {
    void inject(UberCmtLoginActivity activity);
}
