package app.sensing;

import android.content.Context;

public final class ActivityTransitionSourceProvider implements ya.c_2 {
    public final nb.a_2 contextProvider;
    public final nb.a_2 handlerProvider;
    public final nb.a_2 fusedLocationClientProvider;

    /**
     * The three parameters have three declared types: context as ya.c_2, handler as nb.a_2, client
     * as FusedLocationClientFactory.
     */
    public ActivityTransitionSourceProvider(ya.c_2 contextProvider, nb.a_2 handlerProvider, FusedLocationClientFactory fusedLocationClientProvider) {
        this.contextProvider = contextProvider;
        this.handlerProvider = handlerProvider;
        this.fusedLocationClientProvider = fusedLocationClientProvider;
    }

    @Override
    public final Object get() {
        // A new ActivityTransitionSource each call; the client object is cast to c7.c_2.
        ActivityTransitionSource instance = new ActivityTransitionSource((Context) this.contextProvider.get(), (HandlerProvider) this.handlerProvider.get(), (c7.c_2) this.fusedLocationClientProvider.get());
        return instance;
    }
}
