/*
 * Dagger factory that builds a new AudioRouteResolver on each get() call from four collaborators,
 * each pulled from its own injected provider.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AudioRouteResolverFactory implements Factory {
    public final Provider audioContextProvider;
    public final Provider checkHeadphoneStatusProvider;
    public final Provider versionCheckerProvider;
    public final Provider permissionCheckerProvider;

    public AudioRouteResolverFactory(Provider audioContextProvider,
                                     Provider checkHeadphoneStatusProvider,
                                     Provider versionCheckerProvider,
                                     Provider permissionCheckerProvider) {
        this.audioContextProvider = audioContextProvider;
        this.checkHeadphoneStatusProvider = checkHeadphoneStatusProvider;
        this.versionCheckerProvider = versionCheckerProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
    }

    @Override
    public final Object get() {
        // Each provider is asked for a value on every call, and the value is cast to the type the
        // resolver takes; a provider that yields another type makes the cast throw
        // ClassCastException.
        ConnectionCheck audioContext = (ConnectionCheck) audioContextProvider.get();
        ActivityChecker checkHeadphoneStatus = (ActivityChecker) checkHeadphoneStatusProvider.get();
        BuildMaster versionChecker = (BuildMaster) versionCheckerProvider.get();
        StringFilter permissionChecker = (StringFilter) permissionCheckerProvider.get();
        // The argument order must match the AudioRouteResolver constructor: connection check,
        // activity checker, build master, then string filter.
        return new AudioRouteResolver(audioContext, checkHeadphoneStatus, versionChecker, permissionChecker);
    }
}
