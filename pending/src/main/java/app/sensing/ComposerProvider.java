package app.sensing;

public final class ComposerProvider implements ya.c_2 {
    public final nb.a_2 bluetoothWrapperProvider;
    public final nb.a_2 timeSourceProvider;
    public final nb.a_2 statusDescriberProvider;

    public ComposerProvider(nb.a_2 bluetoothWrapperProvider, nb.a_2 timeSourceProvider, nb.a_2 statusDescriberProvider) {
        this.bluetoothWrapperProvider = bluetoothWrapperProvider;
        this.timeSourceProvider = timeSourceProvider;
        this.statusDescriberProvider = statusDescriberProvider;
    }

    @Override
    public final Object get() {
        // Each call returns a new BluetoothScanSource. Arguments go in wrapper, time source,
        // describer order, and a wrongly typed binding fails at these casts.
        return new BluetoothScanSource((BluetoothWrapper) this.bluetoothWrapperProvider.get(), (TimeSource) this.timeSourceProvider.get(), (StatusDescriber) this.statusDescriberProvider.get());
    }
}
