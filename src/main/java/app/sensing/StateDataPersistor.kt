/*
 * Processor that ties collected data to sessions. StateData sets the current session id and, when
 * the config enables it, is reported to the custodian. Later PersistsState items are stamped with
 * that id, and every item is returned as the same object.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PersistsState
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import kotlinx.coroutines.CoroutineScope

class StateDataPersistor(
    coroutineScope: CoroutineScope,
    private val dataCustodian: StateReporter,
) : ProcessorBase<DataFinalizationConfig>(coroutineScope, 0) {
    /**
     * Until the first StateData arrives, items are stamped with the warmup state's label.
     */
    private var currentSessionId: String = WarmupState.INSTANCE.label

    /** The data custodian, switched on and off with the state's data finalization. */
    val finalizationToggle: StateReporter get() = dataCustodian

    override suspend fun processData(moduleConfiguration: DataFinalizationConfig, data: BaseData): BaseData {
        return storeData(moduleConfiguration, data)
    }

    suspend fun storeData(moduleConfiguration: DataFinalizationConfig, data: BaseData): BaseData {
        // PersistsState is checked first, so an object that is both kinds gets the session id set
        // on it but does not change the current id.
        when (data) {
            is PersistsState -> {
                (data as? PersistsState)?.setSessionId(currentSessionId)
            }

            is StateData -> {
                currentSessionId = data.sessionId()

                if (moduleConfiguration.dataCustodianEnabled) {
                    dataCustodian.reportState(data)
                }
            }

            else -> {}
        }
        return data
    }
}
