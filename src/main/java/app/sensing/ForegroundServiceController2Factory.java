package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Field names do not match types: configProvider supplies a Lifecycle.
 */
public final class ForegroundServiceController2Factory implements Factory<ForegroundServiceController2> {
    public final Provider<Lifecycle> configProvider;
    public final Provider<LocalBroadcastManager> settingsProvider;

    public ForegroundServiceController2Factory(Provider<Lifecycle> configProvider, Provider<LocalBroadcastManager> settingsProvider) {
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override // javax.inject.Provider
    public final ForegroundServiceController2 get() {
        Lifecycle configProvider = this.configProvider.get();
        LocalBroadcastManager settingsProvider = this.settingsProvider.get();
        return new ForegroundServiceController2(configProvider, settingsProvider);
    }
}
