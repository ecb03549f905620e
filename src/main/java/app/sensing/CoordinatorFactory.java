/*
 * Dagger factory that assembles a new FilterProcessor on each get() from five dependencies fetched
 * at that moment.
 */
package app.sensing;

import app.sensing.SdkConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class CoordinatorFactory implements Factory {
    public final Provider engineApiProvider;
    public final Provider tupleHandlerProvider;
    public final Provider delayConfigProvider;
    public final Provider sdkConfigurationProvider;
    public final Provider dispatcherProvider;

    /**
     * Takes four arguments for five providers: the DelayUntilStartConfig always comes from
     * DelayUntilStartConfigFactory's shared instance, and the Factory argument, which as a Dagger
     * Factory is itself a Provider, supplies the SdkConfiguration.
     */
    public CoordinatorFactory(Provider provider, Provider provider2, Factory factory, Provider provider3) {
        DelayUntilStartConfigFactory delayConfigFactory = DelayUntilStartConfigFactory.InstanceHolder.INSTANCE;
        this.engineApiProvider = provider;
        this.tupleHandlerProvider = provider2;
        this.delayConfigProvider = delayConfigFactory;
        this.sdkConfigurationProvider = factory;
        this.dispatcherProvider = provider3;
    }

    @Override
    public final Object get() {
        EngineApi engineApi = (EngineApi) this.engineApiProvider.get();
        TupleHandler tupleHandler = (TupleHandler) this.tupleHandlerProvider.get();
        DelayUntilStartConfig delayConfig = (DelayUntilStartConfig) this.delayConfigProvider.get();
        SdkConfiguration sdkConfiguration = (SdkConfiguration) this.sdkConfigurationProvider.get();
        CoroutineScope dispatcher = (CoroutineScope) this.dispatcherProvider.get();
        // Argument order must match FilterProcessor's constructor: engine API, tuple handler,
        // delay config, SDK configuration, coroutine scope.
        return new FilterProcessor(engineApi, tupleHandler, delayConfig, sdkConfiguration, dispatcher);
    }
}
