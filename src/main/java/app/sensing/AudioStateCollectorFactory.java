package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * storeProvider supplies FlowSource5 and clockProvider supplies FilterTimeProvider.
 */
public final class AudioStateCollectorFactory implements Factory<AudioStateCollector> {
    public final Provider<FlowSource5> storeProvider;
    public final Provider<FilterTimeProvider> clockProvider;

    public AudioStateCollectorFactory(Provider<FlowSource5> storeProvider, Provider<FilterTimeProvider> clockProvider) {
        this.storeProvider = storeProvider;
        this.clockProvider = clockProvider;
    }

    @Override // javax.inject.Provider
    public final AudioStateCollector get() {
        FlowSource5 storeProvider = this.storeProvider.get();
        FilterTimeProvider clockProvider = this.clockProvider.get();
        return new AudioStateCollector(storeProvider, clockProvider);
    }
}
