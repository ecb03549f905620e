package app.sensing;

public final class ProcessorProvider implements ya.c_2 {
    public final nb.a_2 wifiStatusProvider;
    public final nb.a_2 locationSourceProvider;

    public ProcessorProvider(nb.a_2 wifiStatusProvider, nb.a_2 locationSourceProvider) {
        this.wifiStatusProvider = wifiStatusProvider;
        this.locationSourceProvider = locationSourceProvider;
    }

    @Override
    public final Object get() {
        // Each call builds a new WifiLocationProcessor. The casts fail here if a provider is bound
        // to another type.
        return new WifiLocationProcessor((WifiStatus) this.wifiStatusProvider.get(), (LocationSource) this.locationSourceProvider.get());
    }
}
