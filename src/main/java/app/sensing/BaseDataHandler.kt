package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * A class for handling BaseData instances.
 * @property dataRepository The repository for BaseData instances.
 * @see BaseData
 */
class BaseDataHandler(private val dataRepository: SensorDataProcessor) : suspend (BaseData) -> Unit {
    /**
     * Handles BaseData instances.
     * @param data The data to handle.
     * @see BaseData
     */
    override suspend fun invoke(data: BaseData) = handle(data)

    suspend fun handle(data: BaseData) {
        // The config is read again for each item, so a change between calls applies to the next
        // item handled.
        val dataFilteringConfig = dataRepository.getConfig().value
        dataRepository.processData(data, dataFilteringConfig)
    }
}
