package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Persisted
import kotlinx.coroutines.CoroutineScope

/**
 * A state holder class responsible for persisting data to the [DataStore] for the [ZeroConfig]
 * configuration. It ensures that data marked for persistence (i.e., implementing [Persisted])
 * is stored, while non-persisted data types are logged.
 *
 * This class operates by overriding the [processData] function to provide custom logic for persisting data.
 *
 * @param dataStore The data store used for persisting [Persisted] data.
 * @param scope The [CoroutineScope] used for managing coroutines within the state holder.
 */
internal class DataPersister(
    private val dataStore: DataStore,
    scope: CoroutineScope,
) : ProcessorBase<ZeroConfig>(scope, 0) {

    /**
     * Processes incoming data, persisting it if the data implements the [Persisted] interface.
     * Logs a message if the data type does not support persistence.
     *
     * @param config The [ZeroConfig] configuration.
     * @param data The data to be processed.
     * @return The same data, after it has been persisted or logged.
     */
    override suspend fun processData(config: ZeroConfig, data: BaseData): BaseData? {
        return persist(data)
    }

    /**
     * Persists the data to the [DataStore] if it implements the [Persisted] interface.
     * If the data does not implement [Persisted], logs an appropriate message based on the data type.
     *
     * @param data The data to be persisted.
     * @return The same data.
     */
    private suspend fun persist(data: BaseData): BaseData {
        // Persisted is checked first, so data that is both Persisted and CollectorData is stored
        // rather than logged.
        when (data) {
            is Persisted -> {
                // If store throws, the exception propagates out of processData and the data is not
                // passed on.
                dataStore.enqueue(data)
            }

            is CollectorData -> {
                // Collector data is only logged at verbose level. Unknown types below are logged
                // at info level together with their class name.
                LogUtils.log(
                    DataPersister::class.java,
                    "this::class.java.simpleName",
                    Logger,
                    "Collector data is not persisted",
                    emptyMap(),
                    null
                )
            }

            else -> {
                Logger.logInfo(
                    logSource = DataPersister::class.java.simpleName,
                    message = "Unknown data type",
                    callSiteInfo = hashMapOf("data_type" to data::class.java.simpleName),
                    null
                )
            }
        }

        // Every input is returned unchanged whether it was stored or not. processData therefore
        // never yields null here, and downstream still receives data that was not persisted.
        return data
    }
}
