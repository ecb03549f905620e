package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Stateless mapper for BaseData. Every input maps to null.
 */
object IgnoreBaseData : (BaseData) -> StateTransition? {
    /**
     * Ignores the given data.
     *
     * @param it the incoming [BaseData]
     * @return always null
     */
    override fun invoke(it: BaseData) = null
}
