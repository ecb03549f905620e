package app.sensing;

public final class AudioRouteResolverFactory implements ya.c_2 {
    public final nb.a_2 audioContextProvider;
    public final nb.a_2 checkHeadphoneStatusProvider;
    public final nb.a_2 versionCheckerProvider;
    public final nb.a_2 permissionCheckerProvider;

    public AudioRouteResolverFactory(nb.a_2 audioContextProvider,
                                     nb.a_2 checkHeadphoneStatusProvider,
                                     nb.a_2 versionCheckerProvider,
                                     nb.a_2 permissionCheckerProvider) {
        this.audioContextProvider = audioContextProvider;
        this.checkHeadphoneStatusProvider = checkHeadphoneStatusProvider;
        this.versionCheckerProvider = versionCheckerProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
    }

    @Override
    public final Object get() {
        // Resolves all four providers in order on each get and builds a new AudioRouteResolver. A
        // provider of the wrong type fails its cast.
        AudioContext audioContext = (AudioContext) audioContextProvider.get();
        ActivityChecker checkHeadphoneStatus = (ActivityChecker) checkHeadphoneStatusProvider.get();
        BuildMaster versionChecker = (BuildMaster) versionCheckerProvider.get();
        StringFilter permissionChecker = (StringFilter) permissionCheckerProvider.get();
        return new AudioRouteResolver(audioContext, checkHeadphoneStatus, versionChecker, permissionChecker);
    }
}
