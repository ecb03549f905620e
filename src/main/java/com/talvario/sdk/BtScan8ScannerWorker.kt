/*
 * A WorkManager job that reads the scan type name from the "type" input key and asks the shared
 * connection utility to start that scan. It returns success when the scan starts and retry when
 * the utility returns false. A missing key gives failure. A name that is not a BtScanType constant
 * makes valueOf throw, which the catch also turns into failure.
 */
package com.talvario.sdk

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class BtScan8ScannerWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork() = try {
        var result: Result? = null

        inputData.getString("type")?.let {
            BtScanType.valueOf(it)
        }?.also {
            if (SdkComponentImpl.getInstance().btScan8ConnectionUtility.startScan(it)) {
                CLog.i(TAG, "Started scanning")
                result = Result.success()
            } else {
                CLog.w(TAG, "Failed to start scanning: will retry later")
                result = Result.retry()
            }
        }

        // result stays null only when no "type" string was supplied.
        result ?: Result.failure()
    } catch (t: Throwable) {
        CLog.e(TAG, "Error in doWork", t)
        Result.failure()
    }

    private companion object {
        private const val TAG = "BtScan8ScannerWorker"
    }
}
