/*
 * Dagger factory that builds and initializes a new SensorFlowEngine on each get(). It resolves the
 * context, handlers, delegate and filter engine accessor from the injected providers and takes the
 * engine factory and logger from static holders. It then creates the engine and initializes it
 * with INFO logging before returning it.
 */
package app.sensing

import android.content.Context
import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger
import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

internal class SensorFlowProvider(
    private val contextProvider: Factory<Context>,
    private val handlerProvider: Provider<HandlerProvider>,
    private val delegateProvider: Provider<SensorFlowDelegate>,
    private val filterEngineAccessorProvider: Provider<FilterEngineAccessor>
) : Factory<SensorFlowEngine> {

    /**
     * These two providers are fixed to static holders instead of being passed in through the
     * constructor.
     */
    private val factoryProvider: Provider<SensorFlowEngineFactory> =
        SensorFlowEngineFactoryProvider.FactoryHolder.INSTANCE
    private val loggerProvider: Provider<SensorFlowLogger> =
        SensorFlowLoggerProvider.LoggerHolder.INSTANCE

    override fun get(): SensorFlowEngine {
        val factory = factoryProvider.get()
        val context = contextProvider.get()
        val handlers = handlerProvider.get()
        val logger = loggerProvider.get()
        val delegate = delegateProvider.get()
        val filterEngineAccessor = filterEngineAccessorProvider.get()
        // a fresh engine is set up with INFO logging before it is handed out
        val engine = factory.create()
        engine.initialize(context, handlers, SensorFlowLogLevel.INFO, logger, delegate, filterEngineAccessor)
        // initialize has already run at this point, so callers receive a set-up engine; the check
        // throws if the engine is null.
        return Preconditions.checkNotNullFromProvides(engine)
    }
}
