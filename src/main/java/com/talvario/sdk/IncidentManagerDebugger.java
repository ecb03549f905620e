/*
 * Logs WorkManager activity for debugging and lets a caller start, cancel and prune test work. The
 * single instance from get(Context) registers two permanent observers: one for work tagged TAG and
 * one for work tagged SUT_TAG. Each observer writes one summary line per change. createWork
 * enqueues a TestWorker request tagged TAG and records its id, which cancelLastWork uses.
 * cancelAlltWork cancels by tag, and prune drops finished records, which changes the lists the
 * observers report.
 */
package com.talvario.sdk;

import android.content.Context;

import androidx.lifecycle.Observer;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talvario.sdk.util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class IncidentManagerDebugger {

    /**
     * Only observed here: no request built in this class carries this tag.
     */
    private static final String SUT_TAG = "IncidentManager";
    /**
     * Serves as the log tag and as the tag on every request createWork builds, so it is also what
     * one observer watches and what cancelAlltWork cancels.
     */
    private static final String TAG = "IncidentManagerD";
    private static IncidentManagerDebugger sIncidentManagerDebugger;
    private final WorkManager mWorkManager;
    /**
     * Set by each createWork call and reset to null by cancelLastWork; null until the first
     * createWork.
     */
    private UUID mLastWorkRequestId;

    /**
     * Turns each new list of WorkInfo for one tag into a single log line with the count, the
     * highest run attempt, up to ten entries and the union of their tags.
     */
    private class WmObserver implements Observer<List<WorkInfo>> {
        private final String WM_TAG;

        public WmObserver(String tag) {
            WM_TAG = tag;
        }

        @Override
        public void onChanged(List<WorkInfo> workInfos) {
            int size = workInfos.size();
            if (size == 0) {
                CLog.i(TAG, "WM " + WM_TAG + " size=" + 0);
            } else {
                // Starts below any attempt count, so on a non-empty list the loop replaces it with
                // the real maximum.
                int maxRunAttemptCount = -1;
                for (int i = 0; i < workInfos.size(); i++) {
                    maxRunAttemptCount = Math.max(maxRunAttemptCount, workInfos.get(i).getRunAttemptCount());
                }

                StringBuilder sb = new StringBuilder();
                // Caps only the detailed entries; the header still shows the full size, so 25
                // entries log size=25 with details for entries 0 to 9.
                if(size > 10) {
                    size = 10;
                }

                sb.append("WM " + WM_TAG + " size=" + workInfos.size() + " maxRunAttempt=" + maxRunAttemptCount);
                for(int i = 0; i < size; i++) {
                    WorkInfo workInfo = workInfos.get(i);
                    sb.append("[").append(i).append(",id=").append(StringUtils.getShortenedString(workInfo.getId().toString())).append(",state=").append(workInfo.getState()).append(",runCount=").append(workInfo.getRunAttemptCount()).append("]");
                }


                // Merges the tags of all entries into one set, starting from a copy of the first
                // entry's tag set.
                Set<String> allTags = null;
                for(int i = 0; i < workInfos.size(); i++) {
                    if(allTags == null) {
                        allTags = new HashSet<>(workInfos.get(i).getTags());
                    } else {
                        allTags.addAll(workInfos.get(i).getTags());
                    }
                }
                // Non-null here because this branch only runs for a non-empty list; printed in the
                // set's toString form.
                sb.append(allTags);
                CLog.i(TAG, sb.toString());
            }
        }
    }

    /**
     * Test job that succeeds only about 5% of the time and otherwise fails.
     */
    public static class TestWorker extends Worker {

        public TestWorker(
                Context context,
                WorkerParameters params) {
            super(context, params);
        }

        @Override
        public Result doWork() {
            // Math.random() returns a value in [0, 1), so values above 0.95 occur on roughly one
            // call in twenty.
            boolean retval = Math.random() > 0.95;
            CLog.i(TAG, "doWork returning " + retval);
            return retval ? Result.success() : Result.failure();
        }
    }

    /**
     * Both observers stay registered for the process lifetime because observeForever has no owner,
     * so the singleton keeps them from being added twice.
     */
    private IncidentManagerDebugger(Context context) {
        mWorkManager = WorkManager.getInstance(context);
        mWorkManager.getWorkInfosByTagLiveData(TAG).observeForever(new WmObserver(TAG));
        mWorkManager.getWorkInfosByTagLiveData(SUT_TAG).observeForever(new WmObserver(SUT_TAG));
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static synchronized IncidentManagerDebugger get(Context context) {
        if(sIncidentManagerDebugger == null) {
            sIncidentManagerDebugger = new IncidentManagerDebugger(context);
        }
        return sIncidentManagerDebugger;
    }


    /**
     * Does not clear mLastWorkRequestId, so cancelLastWork may later cancel an id that is already
     * cancelled.
     */
    public void cancelAlltWork() {
        CLog.i(TAG, "Cancelling TAG=" + TAG);
        mWorkManager.cancelAllWorkByTag(TAG);
    }

    /**
     * Does nothing if no work was created since the last cancel.
     */
    public void cancelLastWork() {
        if(mLastWorkRequestId != null) {
            CLog.i(TAG, "Cancelling " + StringUtils.getShortenedString(mLastWorkRequestId.toString()));
            mWorkManager.cancelWorkById(mLastWorkRequestId);
            mLastWorkRequestId = null;
        }
    }

    /**
     * Builds a request that needs a connected network, waits 1 second before it first runs, and
     * backs off linearly from 30 seconds on retry. APPEND places it after any existing work in the
     * chain named uniqueWorkName.
     */
    public void createWork(String uniqueWorkName) {
        OneTimeWorkRequest myWorkRequest =
                new OneTimeWorkRequest.Builder(TestWorker.class)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                        .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                        .setInitialDelay(1, TimeUnit.SECONDS)
                        .addTag(TAG)
                        .build();


        Operation operation = mWorkManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.APPEND, myWorkRequest);
        // The id is known as soon as the request is built, so it is recorded even though the
        // enqueue operation may not have finished.
        mLastWorkRequestId = myWorkRequest.getId();
        CLog.i(TAG, "enqueued " + operation);
    }

    public void prune() {
        CLog.i(TAG, "prune");
        mWorkManager.pruneWork();
    }
}
