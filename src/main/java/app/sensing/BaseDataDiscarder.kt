package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/** Ignores every [BaseData] it receives and returns null. */
class BaseDataDiscarder : Function1<BaseData, StateTransition?> {

    override fun invoke(baseData: BaseData): StateTransition? {
        // discard event immediately
        return null
    }

    companion object {

        /**
         * Holds no state, so one shared instance can serve every caller.
         */
        @JvmField
        val INSTANCE = BaseDataDiscarder()
    }
}
