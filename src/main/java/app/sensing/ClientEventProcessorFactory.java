/*
 * Dagger-style factory that wires three providers into a ClientEventUploader.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new ClientEventUploader per call.
 */
public final class ClientEventProcessorFactory implements Factory {
    public final Provider dependency1;
    public final Provider dependency2;
    public final Provider dependency3;

    public ClientEventProcessorFactory(Provider dependency1, Provider dependency2, Provider dependency3) {
        this.dependency1 = dependency1;
        this.dependency2 = dependency2;
        this.dependency3 = dependency3;
    }

    @Override
    public final Object get() {
        // The first provider is passed on unresolved, so the uploader fetches that dependency
        // itself. The mapper and the duration estimator are resolved here, once per call.
        Provider firstArgument = dependency1;
        ClientEventMapper secondArgument = (ClientEventMapper) dependency2.get();
        DurationEstimator thirdArgument = (DurationEstimator) dependency3.get();
        return new ClientEventUploader(firstArgument, secondArgument, thirdArgument);
    }
}
