/*
 * Holds one ServiceProvider and exposes it as a public, plain Provider field.
 */
package app.sensing;

import javax.inject.Provider;

public final class ServiceHolder {
    public final Provider service;

    public ServiceHolder(ServiceProvider service) {
        this.service = service;
    }
}
