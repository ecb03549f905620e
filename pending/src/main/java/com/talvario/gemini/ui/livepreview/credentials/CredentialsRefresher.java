/*
 * Credential refresh contract whose refresh takes a Kotlin Continuation and returns Object.
 */
package com.talvario.gemini.ui.livepreview.credentials;

import kotlin.coroutines.Continuation;

public interface CredentialsRefresher {

    public Object refresh(Continuation continuation);

}
