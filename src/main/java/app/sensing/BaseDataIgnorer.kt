/*
 * Function object that maps every BaseData to no state transition by returning null.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

object BaseDataIgnorer : (BaseData) -> StateTransition? {
    override fun invoke(p1: BaseData): StateTransition? {
        return null
    }
}
