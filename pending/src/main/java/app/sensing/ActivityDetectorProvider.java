package app.sensing;

import android.content.Context;
import android.content.pm.PackageManager;

import app.sdk.SdkConfiguration;

public final class ActivityDetectorProvider implements ya.c_2 {
    public final nb.a_2 pipelineProvider;
    public final nb.a_2 settingsProvider;
    public final nb.a_2 stateProvider;
    public final nb.a_2 contextProvider;
    public final nb.a_2 packageManagerProvider;

    public ActivityDetectorProvider(nb.a_2 pipelineProvider, ya.c_2 settingsProvider,
                                    nb.a_2 stateProvider, ya.c_2 contextProvider,
                                    nb.a_2 packageManagerProvider) {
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
        return new ActivityDetector(coroutineDispatchers, sdkConfiguration,
                locationSource, context, packageManager);
    }
}
