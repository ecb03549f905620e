package app.sensing;

public final class TrackingStateProvider implements ya.c_2 {
    public final nb.a_2 stateProvider;

    public TrackingStateProvider(nb.a_2 stateProvider) {
        this.stateProvider = stateProvider;
    }

    @Override
    public final Object get() {
        PermissionStatus permissionStatus = (PermissionStatus) stateProvider.get();
        return new SensorCheckHolder2(permissionStatus);
    }
}
