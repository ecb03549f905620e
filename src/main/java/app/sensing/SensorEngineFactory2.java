/*
 * Dagger factory producing a new FilterEngineWrapper on each get call from an Android Context, a
 * FilterEngineProvider, the engine logger and a TimestampStore2.
 */
package app.sensing;

import android.content.Context;

import com.talvario.FilterEngine.FilterEngineLogger;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class SensorEngineFactory2 implements Factory {
    public final Provider contextProvider;
    public final Provider filterEngineConfigureProvider;
    public final Provider filterEngineLoggerProvider;
    public final Provider timestampConverterProvider;

    /**
     * Only three providers are injected. filterEngineConfigureProvider is always the shared
     * FilterEngineProvider2Factory instance, so callers cannot swap the engine provider through
     * this constructor.
     */
    public SensorEngineFactory2(Provider contextProvider, Provider filterEngineLoggerProvider, Provider timestampConverterProvider) {
        FilterEngineProvider2Factory configProviderFactory = FilterEngineProvider2Factory.InstanceHolder.INSTANCE;
        this.contextProvider = contextProvider;
        this.filterEngineConfigureProvider = configProviderFactory;
        this.filterEngineLoggerProvider = filterEngineLoggerProvider;
        this.timestampConverterProvider = timestampConverterProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) this.contextProvider.get();
        FilterEngineProvider filterEngineProvider = (FilterEngineProvider) this.filterEngineConfigureProvider.get();
        FilterEngineLogger filterEngineLogger = (FilterEngineLogger) this.filterEngineLoggerProvider.get();
        // timestampConverterProvider must yield a TimestampStore2; any other type fails at this
        // cast before the wrapper is built.
        TimestampStore2 timestampStore2 = (TimestampStore2) this.timestampConverterProvider.get();
        return new FilterEngineWrapper(context, filterEngineProvider, filterEngineLogger, timestampStore2);
    }
}
