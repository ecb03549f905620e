/*
 * Supplies the car-mode event flow by wrapping broadcasts observed under
 * UiModeManager.ACTION_ENTER_CAR_MODE in the event flow, passing this collector along with them.
 */
package app.sensing

import android.app.UiModeManager
import app.sensing.AndroidAutoEventFlow as CarModeEventFlow
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent as CarMode
import kotlinx.coroutines.flow.Flow

class CarModeFlowSource(
    private val broadcastFlow: QueryFlowSource,
    val clock: TimeSource
) : BaseCollector() {

    override fun sourceFlow(config: BaseSizedConfiguration): Flow<CarMode?> =
        CarModeEventFlow(
            broadcastFlow.observeByNames(
                UiModeManager.ACTION_ENTER_CAR_MODE,
            ),
            this,
        )
}
