/*
 * Lazily created singleton that forwards deprecated session-activation and profile calls to
 * collaborators taken from SdkComponentImpl. Sdk.throwIfNotInitialized is checked only on the call
 * that creates the instance.
 */
package com.talvario.sdk;

import com.talvario.sdk.internal.auth.SessionActivatorHelper;
import com.talvario.sdk.internal.profile.ProfileSetter;
import com.talvario.sdk.types.CoreProfile;

class InternalAuthHelper {

    private static InternalAuthHelper instance;
    private final ProfileSetter profileSetter;
    private final SessionActivatorHelper sessionActivatorHelper;

    /**
     * Package-private so collaborators can be supplied directly instead of through get().
     */
    InternalAuthHelper(
            ProfileSetter profileSetter,
            SessionActivatorHelper sessionActivatorHelper) {
        this.profileSetter = profileSetter;
        this.sessionActivatorHelper = sessionActivatorHelper;
    }

    static synchronized InternalAuthHelper get() {
        if (instance == null) {
            // Throws before anything is cached, so a failed call leaves instance null and a later
            // call tries again.
            Sdk.throwIfNotInitialized();
            instance = new InternalAuthHelper(
                    SdkComponentImpl.getInstance().getProfileSetter(),
                    SdkComponentImpl.getInstance().getSessionActivatorHelper());
        }
        return instance;
    }

    @Deprecated
    void activateSession(String apiKey, String accessToken, Long accessExpiry) {
        sessionActivatorHelper.activateSession(apiKey, accessToken, accessExpiry);
    }

    @Deprecated
    void setProfile(CoreProfile profile) {
        profileSetter.set(profile);
    }
}
