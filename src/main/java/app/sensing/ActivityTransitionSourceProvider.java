package app.sensing;

import android.content.Context;
import com.google.android.gms.location.ActivityRecognitionClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActivityTransitionSourceProvider implements Factory {
    public final Provider contextProvider;
    public final Provider handlerProvider;
    public final Provider fusedLocationClientProvider;

    /**
     * The three parameters have three declared types: context as Factory, handler as Provider, client
     * as FusedLocationClientFactory.
     */
    public ActivityTransitionSourceProvider(Factory contextProvider, Provider handlerProvider, FusedLocationClientProvider fusedLocationClientProvider) {
        this.contextProvider = contextProvider;
        this.handlerProvider = handlerProvider;
        this.fusedLocationClientProvider = fusedLocationClientProvider;
    }

    @Override
    public final Object get() {
        // A new ActivityTransitionSource each call; the client object is cast to ActivityRecognitionClient.
        ActivityTransitionSource instance = new ActivityTransitionSource((Context) this.contextProvider.get(), (HandlerProvider) this.handlerProvider.get(), (ActivityRecognitionClient) this.fusedLocationClientProvider.get());
        return instance;
    }
}
