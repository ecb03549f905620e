/*
 * Builds an ActivityRecognizer from three providers on each get() call, resolving the flow source
 * and the dispatchers at that moment and handing the model downloader provider over unresolved.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActivityRecognizerFactory implements Factory {
    public final Provider activityFlowSourceProvider;
    public final Provider modelDownloaderProvider;
    public final Provider sessionStoreProvider;

    public ActivityRecognizerFactory(Provider provider, Provider provider2, Provider provider3) {
        this.activityFlowSourceProvider = provider;
        this.modelDownloaderProvider = provider2;
        this.sessionStoreProvider = provider3;
    }

    @Override
    public final Object get() {
        // Nothing is cached, so every call returns a new recognizer, and the third provider's
        // value is cast to CoroutineDispatchers.
        return new ActivityRecognizer((ActivityFlowSource) this.activityFlowSourceProvider.get(), this.modelDownloaderProvider, (CoroutineDispatchers) this.sessionStoreProvider.get());
    }
}
