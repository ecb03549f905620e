package app.sensing

import android.content.Context
import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger

internal class SensorFlowProvider(
    private val contextProvider: ya.c_2<Context>,
    private val handlerProvider: nb.a_2<HandlerProvider>,
    private val delegateProvider: nb.a_2<SensorFlowDelegate>,
    private val filterEngineAccessorProvider: nb.a_2<FilterEngineAccessor>
) : ya.c_2<SensorFlowEngine> {

    /**
     * The factory and logger come from shared holders, not the constructor, so callers cannot
     * supply them.
     */
    private val factoryProvider: nb.a_2<SensorFlowEngineFactory> =
        SensorFlowEngineFactoryProvider.FactoryHolder.INSTANCE
    private val loggerProvider: nb.a_2<SensorFlowLogger> =
        SensorFlowLoggerProvider.LoggerHolder.INSTANCE

    /**
     * Every call fetches each dependency again and asks the factory for an engine; this class
     * keeps no instance.
     */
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
        return ya.e_2.d(engine)
    }
}
