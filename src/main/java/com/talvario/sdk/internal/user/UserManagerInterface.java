/*
 * Declares the operations for user sessions, PIN sign-in, registration and sign-out, most of which
 * take an RxJava Observer for their outcome. The overloads that take java.lang.reflect.Type
 * arguments let callers name the concrete result and profile types. On those overloads the generic
 * bound ties the profile argument to CoreProfile.
 */
package com.talvario.sdk.internal.user;

import android.annotation.SuppressLint;

import com.talvario.sdk.security.SecretsProvider;
import com.talvario.sdk.types.AuthPinRequest;
import com.talvario.sdk.types.CoreProfile;
import com.talvario.sdk.types.RequestPinRequest;

import java.lang.reflect.Type;

import io.reactivex.Observer;

/**
 * Logic for user registration and profile APIs
 */
public interface UserManagerInterface {
    void refreshSessionId(String sessionId, Observer callback);

    boolean isAuthenticated();

    void setSessionId(String sessionId);

    /**
     * The lint suppression sits on this declaration only, so an implementing method is not covered
     * unless it repeats the annotation.
     */
    @SuppressLint("NewApi")
    void setUserID(String userID, long userTimeBlock, String sessionId);

    boolean requestPin(RequestPinRequest request, Observer observer);

    boolean authenticatePin(AuthPinRequest request, Observer observer);

    <T extends CoreProfile> void authenticatePin(AuthPinRequest request, Type profileClass, Observer observer);

    boolean preregister(CoreProfile profile, Observer observer);
    boolean register(CoreProfile profile, Observer observer);
    <T extends CoreProfile> void preregister(
            Type preregisterResultClass, T profile, Type profileClass, Observer observer);
    <T extends CoreProfile> void register(
            Type registerResultClass, T profile, Type profileClass, Observer observer);

    SecretsProvider getSecretsProvider();
    long getUserID();

    void onNotAuthorizedResponse();

    void deauthorizeLocal();

    boolean deauthorize(Observer observer);

    void subscribe(Observer observer);
}
