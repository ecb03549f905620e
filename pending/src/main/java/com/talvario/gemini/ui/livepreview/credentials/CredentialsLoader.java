/*
 * Credential loading contract whose load takes a Kotlin Continuation and returns Object.
 */
package com.talvario.gemini.ui.livepreview.credentials;

import kotlin.coroutines.Continuation;

public interface CredentialsLoader {
    public Object load(Continuation continuation);
}
