/*
 * Runs as a WorkManager job that uploads waiting compressed logs on each attempt. doWork builds a
 * fresh DefaultCoreEnv from the application context and asks the CircuitBreaker whether uploads
 * may run. If they may, CLogUploader.uploadWaitingLogs decides between retry and success; an open
 * breaker also returns retry, and any exception ends the work as failure.
 */
package com.talvario.sdk.clog;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talvario.sdk.CLog;
import com.talvario.sdk.CircuitBreaker;
import com.talvario.sdk.CoreEnv;
import com.talvario.sdk.DefaultCoreEnv;

public class UploadDeviceLogsWorker extends Worker {

    /**
     * Used as the unique work name, which DeviceLogHandler enqueues with ExistingWorkPolicy.KEEP
     * so that only one upload job is pending at a time.
     */
    public static final String UPLOAD_DEVICE_LOGS_COMMAND = "upload_device_logs";

    public  UploadDeviceLogsWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {

        try {
            CLog.i("UploadDeviceLogsWorker", "doWork: Executing WorkManager worker id=" + this.getId());

            CoreEnv coreEnv = new DefaultCoreEnv(this.getApplicationContext());

            ListenableWorker.Result workResult;
            CircuitBreaker circuitBreaker = CircuitBreaker.get(coreEnv.getInternalConfiguration());
            if (circuitBreaker.isCircuitClosed()) {
                CLogUploader clu = new CLogUploader(coreEnv);
                boolean retry = clu.uploadWaitingLogs();
                if (retry) {
                    CLog.i("UploadDeviceLogsWorker", "doWork complete: retry=true");
                    workResult = ListenableWorker.Result.retry();
                } else {
                    CLog.i("UploadDeviceLogsWorker", "doWork complete: retry=false");
                    workResult = ListenableWorker.Result.success();
                }
            } else {
                CLog.i("UploadDeviceLogsWorker", "doWork complete: CircuitBreaker is open");
                // An open breaker asks WorkManager to run the job again later under the request's
                // backoff rather than ending the work.
                workResult = ListenableWorker.Result.retry();
            }

            return workResult;

        } catch (Exception e) {
            CLog.e("UploadDeviceLogsWorker", e.toString(), e);
            // failure() ends this work request for good, so the logs stay on disk until another
            // upload is enqueued.
            return ListenableWorker.Result.failure();
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        CLog.w("UploadDeviceLogsWorker", "Upload device logs worker stopped.  Work id=" + this.getId());
    }
}
