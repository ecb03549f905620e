package com.talvario.sdk.companion

import android.content.Context
import androidx.work.WorkManager

/**
 * An observer that periodically schedules observation of associated companion devices.
 */
internal interface CompanionDeviceObserver {

    /**
     * Will cancel a periodic polling for all/any devices associated with the companion device manager
     */
    fun cancelObservationWork()

    /**
     * Will schedule a periodic work to query all existing associated companion devices
     */
    fun scheduleObservationWork()

    /**
     * Lazy singleton: only the first caller's context is used to build it, and later calls return
     * the same instance.
     */
    companion object {
        private lateinit var INSTANCE: CompanionDeviceObserver

        @JvmStatic
        fun get(context: Context): CompanionDeviceObserver {
            if (!::INSTANCE.isInitialized) {
                INSTANCE =
                    CompanionDeviceObserverImpl(
                        WorkManager.getInstance(context)
                    )
            }
            return INSTANCE
        }
    }
}
