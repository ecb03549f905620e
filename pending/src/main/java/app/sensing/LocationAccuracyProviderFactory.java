package app.sensing;

public final class LocationAccuracyProviderFactory implements ya.c_2 {
    public final nb.a_2 buildMasterProvider;
    public final nb.a_2 permissionCheckerProvider;

    public LocationAccuracyProviderFactory(
            nb.a_2 buildMasterProvider,
            nb.a_2 permissionCheckerProvider) {
        this.buildMasterProvider = buildMasterProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
    }

    @Override
    public final Object get() {
        // A new LocationAccuracyProvider per call, built from whatever BuildMaster and
        // PermissionChecker the providers return.
        LocationAccuracyProvider instance = new LocationAccuracyProvider(
                (BuildMaster) this.buildMasterProvider.get(),
                (PermissionChecker) this.permissionCheckerProvider.get());
        return instance;
    }
}
