package app.sensing;

import android.content.Context;

public final class ContextProvider4 implements ya.c_2 {
    public final nb.a_2 androidContextProvider;
    public final nb.a_2 geofencingClientProvider;
    public final nb.a_2 handlerProvider;

    public ContextProvider4(ya.c_2 androidContextProvider,
                            GeofencingClientFactory geofencingClientProvider,
                            nb.a_2 handlerProvider) {
        this.androidContextProvider = androidContextProvider;
        this.geofencingClientProvider = geofencingClientProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public final Object get() {
        // Each get builds a new GoogleGeofenceClient from the context, the geofencing client and
        // the handler. The two narrower constructor types still need casts here.
        Context context = (Context) androidContextProvider.get();
        c7.i_2 geofencingClient = (c7.i_2) geofencingClientProvider.get();
        HandlerProvider handler = (HandlerProvider) handlerProvider.get();
        return new GoogleGeofenceClient(context, geofencingClient, handler);
    }
}
