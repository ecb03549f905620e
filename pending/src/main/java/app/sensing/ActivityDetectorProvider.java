/*
 * Dagger factory that builds a new ActivityDetector on every get() from five injected sources:
 * coroutine dispatchers, SDK configuration, a location source, the Context and the PackageManager.
 * The constructor only stores the providers, and nothing is resolved until get() runs.
 */
package app.sensing;

import android.content.Context;
import android.content.pm.PackageManager;

import app.sensing.SdkConfiguration;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActivityDetectorProvider implements Factory {
    public final Provider pipelineProvider;
    public final Provider settingsProvider;
    public final Provider stateProvider;
    public final Provider contextProvider;
    public final Provider packageManagerProvider;

    /**
     * The settings and context parameters are typed Factory and the other three Provider, but all
     * five are stored as plain Provider fields.
     */
    public ActivityDetectorProvider(Provider pipelineProvider, Factory settingsProvider,
                                    Provider stateProvider, Factory contextProvider,
                                    Provider packageManagerProvider) {
        this.pipelineProvider = pipelineProvider;
        this.settingsProvider = settingsProvider;
        this.stateProvider = stateProvider;
        this.contextProvider = contextProvider;
        this.packageManagerProvider = packageManagerProvider;
    }

    /**
     * Names and types differ: pipelineProvider yields CoroutineDispatchers, settingsProvider the
     * SdkConfiguration, and stateProvider the LocationSource. All five sources are read on each
     * call and passed in ActivityDetector's constructor order. A mismatched binding throws
     * ClassCastException here.
     */
    @Override
    public final Object get() {
        CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) pipelineProvider.get();
        SdkConfiguration sdkConfiguration = (SdkConfiguration) settingsProvider.get();
        LocationSource locationSource = (LocationSource) stateProvider.get();
        Context context = (Context) contextProvider.get();
        PackageManager packageManager = (PackageManager) packageManagerProvider.get();
        // Nothing is cached here, so each call yields a separate detector.
        return new ActivityDetector(coroutineDispatchers, sdkConfiguration,
                locationSource, context, packageManager);
    }
}
