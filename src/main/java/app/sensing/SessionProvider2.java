/*
 * Dagger factory that builds a new DataUploader from an UploadRequestSender, a
 * NetworkErrorExtractor and a clock provider on each get().
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SessionProvider2 implements Factory {
    public final Provider sensorProvider;
    public final Provider repositoryProvider;
    public final Provider clockProvider;

    public SessionProvider2(Provider sensorProvider, Factory repositoryProvider, Provider clockProvider) {
        this.sensorProvider = sensorProvider;
        this.repositoryProvider = repositoryProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        UploadRequestSender uploadRequestSender = (UploadRequestSender) this.sensorProvider.get();
        // repositoryProvider must yield a NetworkErrorExtractor, whatever its name says.
        app.sensing.NetworkErrorExtractor networkErrorExtractor = (app.sensing.NetworkErrorExtractor) this.repositoryProvider.get();
        // The clock provider is passed unresolved, so fetching from it is left to DataUploader,
        // which can fetch more than once.
        return new DataUploader(uploadRequestSender, networkErrorExtractor, this.clockProvider);
    }
}
