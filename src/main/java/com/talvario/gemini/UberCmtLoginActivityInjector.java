/*
 * Static helper that assigns the given CredentialsLoader to UberCmtLoginActivity's
 * wifiCredentialManager field.
 */
package com.talvario.gemini;

import com.talvario.gemini.ui.livepreview.credentials.CredentialsLoader;

public abstract class UberCmtLoginActivityInjector {
    public static void injectCredentialsStore(UberCmtLoginActivity activity, CredentialsLoader credentialsStore) {
        activity.wifiCredentialManager = credentialsStore;
    }
}
