/*
 * Supplies a ForegroundServiceLauncher to the dependency graph by handing its inputs to
 * SdkModule.Companion.getForegroundServiceLauncher. On each get(), the context and the no-op
 * launcher are resolved from their providers. The state and settings providers are passed on
 * unresolved, so the module method decides whether and when they are resolved. A null result is
 * stopped with an exception rather than being injected.
 */
package com.talvario.sdk.internal.di;

import android.content.Context;

import com.talvario.sdk.internal.service.ForegroundServiceLauncher;
import com.talvario.sdk.internal.service.NoOpForegroundServiceLauncher;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkModule_Companion_GetForegroundServiceLauncherFactory implements Factory<ForegroundServiceLauncher> {

    private final Provider<Context> context;
    private final Provider<NoOpForegroundServiceLauncher> noOp;
    /**
     * These raw Provider fields are only passed through, so the module method's signature alone
     * fixes what they must yield.
     */
    private final Provider settings;
    private final Provider state;

    /**
     * Arguments arrive as context, state, settings, no-op, an order that differs from the field
     * declarations, so callers must follow this signature rather than the fields.
     */
    public SdkModule_Companion_GetForegroundServiceLauncherFactory(Provider<Context> contextProvider, Provider stateProvider, Provider settingsProvider, Provider<NoOpForegroundServiceLauncher> noOpProvider) {
        this.context = contextProvider;
        this.state = stateProvider;
        this.settings = settingsProvider;
        this.noOp = noOpProvider;
    }

    public static SdkModule_Companion_GetForegroundServiceLauncherFactory create(Provider<Context> contextProvider, Provider stateProvider, Provider settingsProvider, Provider<NoOpForegroundServiceLauncher> noOpProvider) {
        return new SdkModule_Companion_GetForegroundServiceLauncherFactory(contextProvider, stateProvider, settingsProvider, noOpProvider);
    }

    public static ForegroundServiceLauncher getForegroundServiceLauncher(Context context, Provider stateProvider, Provider settingsProvider, NoOpForegroundServiceLauncher noOpForegroundServiceLauncher) {
        ForegroundServiceLauncher foregroundServiceLauncher = SdkModule.Companion.getForegroundServiceLauncher(context, stateProvider, settingsProvider, noOpForegroundServiceLauncher);
        Preconditions.checkNotNullFromProvides(foregroundServiceLauncher);
        return foregroundServiceLauncher;
    }

    @Override // javax.inject.Provider
    public ForegroundServiceLauncher get() {
        return getForegroundServiceLauncher(this.context.get(), this.state, this.settings, this.noOp.get());
    }
}
