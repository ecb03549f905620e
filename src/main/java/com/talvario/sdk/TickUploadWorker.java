/*
 * Runs one tick upload as a WorkManager job. It first checks that the SDK is initialized, that the
 * user is authenticated and that no drive is in progress. It then starts TickUploader.sync with a
 * callback and blocks its worker thread on a latch until the callback fires or ten minutes pass.
 * The result is failure on a failed check or a missed wait, retry during a drive or when the
 * callback asks for rescheduling, and success otherwise.
 */
package com.talvario.sdk;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talvario.sdk.util.ConcurrentUtils;
import com.talvario.sdk.util.StringUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TickUploadWorker extends Worker {

    public TickUploadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        if (!Sdk.isInitialized()) {
            Log.w(LOGTAG, "SDK is not initialized");
            return ListenableWorker.Result.failure();
        }
        final String workerId = StringUtils.getShortenedString(getId().toString());
        Context context = getApplicationContext();
        // Failure rather than retry, so WorkManager does not rerun this request for a missing
        // login.
        if (!UserManager.get(context).isAuthenticated()) {
            CLog.w(LOGTAG, "doWork workerId=" + workerId + " NOAUTH");
            return ListenableWorker.Result.failure();
        }
        // Retry lets WorkManager reschedule the upload with backoff instead of running it while a
        // drive is active.
        if (CmtService.isInDrive()) {
            CLog.i(LOGTAG, "doWork workerId=" + workerId + ", but rescheduling because currently in drive");
            return ListenableWorker.Result.retry();
        }
        // The callback may run on another thread, so its flag goes into an AtomicBoolean and the
        // latch signals doWork's blocked thread to continue.
        final AtomicBoolean needsReschedule = new AtomicBoolean(false);
        final CountDownLatch latch = new CountDownLatch(1);
        TickUploadCallback callback = new TickUploadCallback() {
            @Override
            public void finished(boolean needsRescheduleResult) {
                CLog.i(LOGTAG, "doWork workerId=" + workerId + " callbackId=" + this.id + " needsReschedule=" + needsRescheduleResult);
                needsReschedule.set(needsRescheduleResult);
                latch.countDown();
            }
        };
        TickUploader.get(context).sync(callback);
        CLog.i(LOGTAG, "doWork workerId=" + workerId + " callbackId=" + callback.id);
        boolean normalOperation = false;
        try {
            // Only a true result counts as normal; a false result or an interruption leaves
            // normalOperation false and leads to failure below.
            if (ConcurrentUtils.timedAwait(latch, LOGTAG, "doWork workerId=" + workerId + " callbackId=" + callback.id, 10L, TimeUnit.MINUTES, true)) {
                normalOperation = true;
            }
        } catch (InterruptedException e) {
            CLog.e(LOGTAG, "Interrupted");
        }
        if (!normalOperation) {
            CLog.w(LOGTAG, "Exceeded max worker lifespan");
            return ListenableWorker.Result.failure();
        }
        // Reading the flag after the latch has counted down means it holds the value the callback
        // stored.
        return needsReschedule.get() ? ListenableWorker.Result.retry() : ListenableWorker.Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Logs the same shortened worker id that doWork uses, so stop events can be matched to
        // their run.
        CLog.w(LOGTAG, "onStopped workerId=" + StringUtils.getShortenedString(getId().toString()));
    }

    private final static String LOGTAG = "TickUploadWorker";
}
