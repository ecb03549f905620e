package app.sensing;

public final class ServiceHolder {
    /**
     * Declared as the generic provider, but the constructor always sets it from a ServiceProvider.
     */
    public final nb.a_2 service;

    public ServiceHolder(ServiceProvider service) {
        this.service = service;
    }
}
