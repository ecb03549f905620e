/*
 * Contract exposing the current user ID, session ID and user secret, plus subscription through an
 * Observer.
 */
package com.talvario.sdk.security;

import io.reactivex.Observer;

public interface SecretsProvider {
    long getUserID();
    String getSessionId();
    String getUserSecret();

    void subscribe(Observer observer);
}
