/*
 * Exposes user account and profile operations by delegating to three collaborators taken from
 * SdkComponentImpl. UserManagerInterface handles authentication, registration, sessions and user
 * ids; ProfileManager handles profile reads and writes and status queries; ProfileSetter applies
 * profiles locally and handles drive-detector changes. One shared instance is built lazily by get,
 * or replaced through set.
 */
package com.talvario.sdk;

import android.content.Context;

import com.talvario.sdk.internal.profile.ProfileManager;
import com.talvario.sdk.internal.profile.ProfileSetter;
import com.talvario.sdk.internal.user.UserManagerInterface;
import com.talvario.sdk.security.SecretsProvider;
import com.talvario.sdk.types.AuthPinRequest;
import com.talvario.sdk.types.CoreProfile;
import com.talvario.sdk.types.RequestPinRequest;

import java.lang.reflect.Type;

import io.reactivex.Observer;

public class UserManager {

    protected static final String PUBLIC_USER_ID_KEY = "short_user_id";

    /**
     * Shared instance; both get and set are synchronized on the class, so creation and replacement
     * do not interleave.
     */
    private static UserManager instance;
    private final UserManagerInterface userManagerInterface;
    private final ProfileManager profileManager;
    private final ProfileSetter profileSetter;

    /**
     * Replaces the shared instance, and later get calls return it without building a new one.
     */
    protected static synchronized void set (UserManager userManager) {
        instance = userManager;
    }

    UserManager(UserManagerInterface userManagerInterface, ProfileManager profileManager, ProfileSetter profileSetter) {
        this.userManagerInterface = userManagerInterface;
        this.profileManager = profileManager;
        this.profileSetter = profileSetter;
    }

    /**
     * On first use this calls Sdk.throwIfNotInitialized before reaching SdkComponentImpl, so it
     * throws instead of building a manager from an uninitialised component. Later calls return the
     * stored instance.
     */
    public static synchronized UserManager get(Context context) {
        if (instance == null) {
            Sdk.throwIfNotInitialized();
            UserManagerInterface userManagerInterface = SdkComponentImpl.getInstance().getUserManager();
            ProfileManager profileManager = SdkComponentImpl.getInstance().getProfileManager();
            ProfileSetter profileSetter = SdkComponentImpl.getInstance().getProfileSetter();
            instance = new UserManager(userManagerInterface, profileManager, profileSetter);
        }

        return instance;
    }

    /**
     * Passed straight to ProfileSetter, along with any null value.
     */
    protected void changeDriveDetectorIfNecessary(Boolean statusProfile) {
        profileSetter.changeDriveDetectorIfNecessary(statusProfile);
    }

    /**
     * The boolean comes unchanged from UserManagerInterface; results are delivered to the
     * observer.
     */
    public boolean authenticatePin(AuthPinRequest authPinRequest, Observer requestObserver) {
        return userManagerInterface.authenticatePin(authPinRequest, requestObserver);
    }

    /**
     * Typed overload: cls tells the delegate which CoreProfile subtype to use, and nothing is
     * returned here.
     */
    public  <T extends CoreProfile> void authenticatePin(AuthPinRequest authPinRequest, Type cls,  Observer requestObserver) {
        userManagerInterface.authenticatePin(authPinRequest, cls, requestObserver);
    }

    public boolean deauthorize(Observer requestObserver) {
        return userManagerInterface.deauthorize(requestObserver);
    }

    /**
     * Delegates to the local form of deauthorisation; unlike deauthorize, it takes no observer.
     */
    protected void deauthorizeLocal() {
        userManagerInterface.deauthorizeLocal();
    }

    /**
     * Profile reads go to ProfileManager, while authentication calls go to UserManagerInterface.
     */
    public boolean getProfile(Observer requestObserver) {
        return profileManager.getProfile(requestObserver);
    }

    /**
     * Typed overload of getProfile that passes the target Type through and returns nothing.
     */
    public <T extends CoreProfile> void getProfile(Type type, Observer requestObserver) {
        profileManager.getProfile(type, requestObserver);
    }

    public int getDaysRemainingInTrial() {
        return profileManager.getDaysRemainingInTrial();
    }

    protected SecretsProvider getSecretsProvider() {
        return userManagerInterface.getSecretsProvider();
    }

    public String getUserEmail() {
        return profileManager.getUserEmail();
    }

    /**
     * The id comes from UserManagerInterface, while getUserEmail reads ProfileManager.
     */
    public long getUserID() {
        return userManagerInterface.getUserID();
    }

    /**
     * Use this method to check if the current date is after the current
     * user activation date.
     */
    public boolean isAfterStartRecordingDate() {
        return profileManager.isAfterStartRecordingDate();
    }

    /**
     * TickUploader.syncNow checks this first and skips uploading when it is false.
     */
    public boolean isAuthenticated() {
        return userManagerInterface.isAuthenticated();
    }

    public boolean isDriveDetectionActive() {
        return profileManager.isDriveDetectionActive();
    }

    public boolean isUserActive() {
        return profileManager.isUserActive();
    }

    protected void onNotAuthorizedResponse() {
        userManagerInterface.onNotAuthorizedResponse();
    }

    public boolean preregister(CoreProfile coreProfile, Observer requestObserver) {
        return userManagerInterface.preregister(coreProfile, requestObserver);
    }

    /**
     * The input and result types are passed separately, so the request and response can use
     * different CoreProfile subtypes.
     */
    public <T extends CoreProfile> void preregister(Type type, T coreProfile, Type resultType, Observer requestObserver) {
        userManagerInterface.preregister(type, coreProfile, resultType, requestObserver);
    }

    public void refreshSessionId(String userId, Observer sessionListener) {
        userManagerInterface.refreshSessionId(userId, sessionListener);
    }

    public boolean register(CoreProfile coreProfile, Observer requestObserver) {
        return userManagerInterface.register(coreProfile, requestObserver);
    }

    public <T extends CoreProfile> void register(Type type, T coreProfile, Type responseType, Observer requestObserver) {
        userManagerInterface.register(type, coreProfile, responseType, requestObserver);
    }

    public boolean requestPin(RequestPinRequest requestPinRequest, Observer requestObserver) {
        return userManagerInterface.requestPin(requestPinRequest, requestObserver);
    }

    /**
     * Instance overload that shares the name with the static set(UserManager); the parameter type
     * decides which one runs.
     */
    protected void set(CoreProfile coreProfile) {
        profileSetter.set(coreProfile);
    }

    protected void setSessionId(String sessionId) {
        userManagerInterface.setSessionId(sessionId);
    }

    /**
     * All three values are passed to UserManagerInterface in the order given.
     */
    protected void setUserID(String sessionId, long userId, String userEmail) {
        userManagerInterface.setUserID(sessionId, userId, userEmail);
    }

    public boolean setProfile(CoreProfile coreProfile, Observer requestObserver) {
        return profileManager.setProfile(coreProfile, requestObserver);
    }

    public <T extends CoreProfile> void setProfile(Type type, T coreProfile, Type responseType, Observer requestObserver) {
        profileManager.setProfile(type, coreProfile, responseType, requestObserver);
    }

    /**
     * The observer is registered on UserManagerInterface, not on ProfileManager.
     */
    public void subscribe(Observer observer) {
        userManagerInterface.subscribe(observer);
    }
}
