/*
 * Transition function that ignores any BaseData and always returns null.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

object DiscardBaseData : (BaseData) -> StateTransition? {
    override fun invoke(data: BaseData) = null
}
