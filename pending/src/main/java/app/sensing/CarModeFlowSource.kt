package app.sensing

import android.app.UiModeManager
import kotlinx.coroutines.flow.Flow

class CarModeFlowSource(
    private val broadcastFlow: QueryFlowSource,
    val batteryInfo: Reading
) : DataSourceFlow<CarModeConfig>() {

    /**
     * Only ACTION_ENTER_CAR_MODE broadcasts are observed. The config argument isn't read.
     */
    override fun sourceFlow(config: CarModeConfig): Flow<CarMode?> =
        CarModeEventFlow(
            broadcastFlow.observeByNames(
                UiModeManager.ACTION_ENTER_CAR_MODE,
            ),
            this,
        )
}
