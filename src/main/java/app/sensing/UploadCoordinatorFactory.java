/*
 * Builds a HeartbeatUploader2 on every get() from four providers, resolved in order and cast to
 * the dispatcher provider, the batch uploader, the batch processor and the network error
 * extractor.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class UploadCoordinatorFactory implements Factory {
    public final Provider p0Provider;
    public final Provider p1Provider;
    public final Provider p2Provider;
    public final Provider p3Provider;

    public UploadCoordinatorFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.p0Provider = provider;
        this.p1Provider = provider2;
        this.p2Provider = provider3;
        this.p3Provider = provider4;
    }

    @Override
    public final Object get() {
        // No instance is cached, so each call returns a new uploader.
        return new HeartbeatUploader2((DispatcherProvider) this.p0Provider.get(), (SensorBatchUploader) this.p1Provider.get(), (BatchProcessor) this.p2Provider.get(), (NetworkErrorExtractor) this.p3Provider.get());
    }
}
