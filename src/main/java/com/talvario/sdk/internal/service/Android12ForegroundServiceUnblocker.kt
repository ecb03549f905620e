/*
 * Asks for geofence and user-activity updates and registers a receiver for Bluetooth connection
 * and discovery broadcasts, so events arrive that may permit a foreground start. Create and cancel
 * both run on one executor, which alone touches lastUnblockRequestTime; zero there means no
 * requests are outstanding. Creating is throttled to once per five minutes, and cancelling does
 * nothing until a create has gone through, after which it removes everything and resets the time.
 */
package com.talvario.sdk.internal.service

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import com.talvario.sdk.CLog
import com.talvario.sdk.Clock
import com.talvario.sdk.ForegroundLauncherTriggerReceiver
import com.talvario.sdk.cms.CmsProvider
import com.talvario.sdk.util.PermissionUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Unblocks starts of foreground services on android S (android 12)
 * by registering certain broadcast intents to receive events
 * that can unblock foreground services.
 *
 */

class Android12ForegroundServiceUnblocker(
    private val mContext: Context,
    private val mBroadcastReceiver: BroadcastReceiver,
    private val mCmsProvider: CmsProvider,
    private val mExecutorService: ExecutorService,
) : ForegroundServiceUnblocker {
    companion object {
        const val TAG = "Android12FGSUnblocker"

        // Once an unblocking request is made, don't retry
        // for this interval.
        private fun throttleWindowMillis() = TimeUnit.MINUTES.toMillis(5)
    }

    /**
     * The single-thread executor keeps access to lastUnblockRequestTime serial.
     */
    constructor(context: Context, broadcastReceiver: ForegroundLauncherTriggerReceiver) : this(
        context,
        broadcastReceiver,
        CmsProvider(context),
        Executors.newSingleThreadExecutor()
    )

    // Private - must only be accessed only on the internal executor thread
    private var lastUnblockRequestTime: Long = 0

    override fun cancelUnblockRequests() {
        mExecutorService.execute {
            // Returning on zero means the receiver is unregistered only after a create registered
            // it, and a second cancel in a row does nothing.
            if (lastUnblockRequestTime == 0L) {
                return@execute
            }
            // Resetting to zero also lifts the throttle, so the next create runs at once.
            lastUnblockRequestTime = 0L
            CLog.i(TAG, "clearUnblockRequests")
            if (PermissionUtils.hasGeofencePermissions(mContext)) {
                // Each removal is guarded on its own, so one failure still lets the other removal
                // and the unregister run.
                try {
                    mCmsProvider.removeInstantGeofence()
                } catch (e: Exception) {
                    CLog.e(TAG, "removeInstantGeofence failed", e)
                }
            }
            if (PermissionUtils.hasUserActivityPermissions(mContext)) {
                try {
                    mCmsProvider.removeInstantUserActivityTransitions()
                } catch (e: Exception) {
                    CLog.e(TAG, "removeInstantUserActivityTransitions failed", e)
                }
            }
            mContext.unregisterReceiver(mBroadcastReceiver)
        }
    }

    override fun createUnblockRequests() {
        mExecutorService.execute {
            val now = Clock.elapsedRealtime()
            // Example: with the last request at 100000 ms and now 250000 ms, 150000 is under
            // 300000, so nothing is requested.
            if (lastUnblockRequestTime == 0L || now - lastUnblockRequestTime >= throttleWindowMillis()) {
                CLog.i(TAG, "createUnblockRequests")
                // The time is set before the requests, so later calls stay throttled even if every
                // request below fails.
                lastUnblockRequestTime = now

                if (PermissionUtils.hasGeofencePermissions(mContext)) {
                    try {
                        val submitOk = mCmsProvider.createInstantGeofence()
                        CLog.i(TAG, "createUnblockRequests: geofence ${if (submitOk) "OK" else "FAIL"}")
                    } catch (e: Exception) {
                        CLog.e(TAG, "createInstantGeofence failed", e)
                    }
                } else {
                    CLog.i(TAG, "createUnblockRequests: no geofence permission")
                }

                if (PermissionUtils.hasUserActivityPermissions(mContext)) {
                    try {
                        mCmsProvider.requestInstantUserActivityTransitions()
                        CLog.i(TAG, "createUnblockRequests: UAT created")
                    } catch (e: Exception) {
                        CLog.e(TAG, "requestInstantUserActivityTransitions failed", e)
                    }
                } else {
                    CLog.i(TAG, "createUnblockRequests: no UaT permission")
                }

                val filter = IntentFilter()
                filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                mContext.registerReceiver(mBroadcastReceiver, filter)
            }
        }
    }
}
