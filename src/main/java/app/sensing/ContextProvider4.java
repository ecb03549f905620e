/*
 * Dagger factory that builds a GoogleGeofenceClient on each get() call from an Android Context, a
 * Play services GeofencingClient and a HandlerProvider.
 */
package app.sensing;

import android.content.Context;
import com.google.android.gms.location.GeofencingClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextProvider4 implements Factory {
    public final Provider androidContextProvider;
    public final Provider geofencingClientProvider;
    public final Provider handlerProvider;

    /**
     * Takes a Factory and a GeofencingClientProvider for the first two slots; all three are stored
     * as Providers and resolved only inside get().
     */
    public ContextProvider4(Factory androidContextProvider,
                            GeofencingClientProvider geofencingClientProvider,
                            Provider handlerProvider) {
        this.androidContextProvider = androidContextProvider;
        this.geofencingClientProvider = geofencingClientProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) androidContextProvider.get();
        GeofencingClient geofencingClient = (GeofencingClient) geofencingClientProvider.get();
        HandlerProvider handler = (HandlerProvider) handlerProvider.get();
        return new GoogleGeofenceClient(context, geofencingClient, handler);
    }
}
