/*
 * On an upgrade broadcast, re-creates or removes the periodic sync depending on whether the user
 * is signed in.
 */
package com.talvario.gemini.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talvario.sdk.CLog
import com.talvario.sdk.UserManager

/**
 * [android.content.BroadcastReceiver] that receives upgrade events.
 */
class UpgradeReceiver  : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        CLog.i(TAG, "on upgrade")

        // Built for each broadcast. Scheduling replaces any existing sync chain, and cancelling
        // for a signed-out user stops runs that would only return failure.
        val syncWorkerScheduler = SyncWorkerScheduler(context = context)

        if (UserManager.get(context).isAuthenticated()) {
            syncWorkerScheduler.schedule()
        } else {
            syncWorkerScheduler.cancel()
        }
    }

    companion object {
        private const val TAG = "UpgradeReceiver"
    }
}
