package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.sensing.SensorPlayback;
import app.sensing.SensorRecorder;

/**
 * Argument order for SensorFlowSelector is positional: recorder, then playback, then engine
 * configuration.
 */
public final class SensorFlowSelectorFactory implements Factory<SensorFlowSelector> {
    public final Provider<SensorRecorder> primaryProvider;
    public final Provider<SensorPlayback> secondaryProvider;
    public final Provider<InternalEngineConfiguration> thirdProvider;

    public SensorFlowSelectorFactory(Provider<SensorRecorder> primaryProvider, Provider<SensorPlayback> secondaryProvider, Provider<InternalEngineConfiguration> thirdProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override // javax.inject.Provider
    public final SensorFlowSelector get() {
        SensorRecorder primaryProvider = this.primaryProvider.get();
        SensorPlayback secondaryProvider = this.secondaryProvider.get();
        InternalEngineConfiguration thirdProvider = this.thirdProvider.get();
        return new SensorFlowSelector(primaryProvider, secondaryProvider, thirdProvider);
    }
}
