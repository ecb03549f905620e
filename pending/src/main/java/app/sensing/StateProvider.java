package app.sensing;

public final class StateProvider implements ya.c_2 {

    public final nb.a_2 stateHolderProvider;
    public final nb.a_2 settingsProvider;

    public StateProvider(nb.a_2 stateHolderProvider, nb.a_2 settingsProvider) {
        this.stateHolderProvider = stateHolderProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        // A new UbiDrivingModeFactory is built per call. The values are cast to PermissionStatus
        // and CollectorProvider.
        return new UbiDrivingModeFactory((PermissionStatus) this.stateHolderProvider.get(), (CollectorProvider) this.settingsProvider.get());
    }
}
