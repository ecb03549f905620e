/*
 * A Binder callback for availability requests. It passes the status and response from
 * onAvailabilityResult, together with the stored TaskCompletionSource, to
 * TaskResults.setResultOrException. Every other callback keeps the parent's
 * UnsupportedOperationException.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;

import app.api.TaskResults;
import com.google.android.gms.tasks.TaskCompletionSource;

final class AvailabilityTaskCallback extends UnsupportedModuleInstallCallbacks {
    final TaskCompletionSource taskSource;

    /**
     * Only the completion source is kept.
     */
    AvailabilityTaskCallback(com.google.android.gms.common.moduleinstall.internal.c_2 moduleInstallClient, TaskCompletionSource completionSource) {
        taskSource = completionSource;
    }

    @Override
    public final void onAvailabilityResult(Status status, ModuleAvailabilityResponse moduleAvailabilityResponse) {
        TaskResults.setResultOrException(status, moduleAvailabilityResponse, taskSource);
    }
}
