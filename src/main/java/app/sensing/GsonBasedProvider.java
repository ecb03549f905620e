/*
 * Dagger factory that builds a SensorFlowGsonConfigParser around the Gson from its provider, once
 * per get() call.
 */
package app.sensing;

import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GsonBasedProvider implements Factory {
    public final Provider gsonProvider;

    public GsonBasedProvider(Provider gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final Object get() {
        Gson gson = (Gson) gsonProvider.get();
        return new SensorFlowGsonConfigParser(gson);
    }
}
