/*
 * A Binder callback for install requests. It passes the status and response from onInstallResult,
 * together with the stored TaskCompletionSource, to TaskResults.setResultOrException. Every other
 * callback keeps the parent's UnsupportedOperationException.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import app.api.TaskResults;
import com.google.android.gms.tasks.TaskCompletionSource;

final class InstallTaskCallback extends UnsupportedModuleInstallCallbacks {
    final TaskCompletionSource taskSource;

    /**
     * Only the completion source is kept.
     */
    InstallTaskCallback(com.google.android.gms.common.moduleinstall.internal.c_2 moduleInstallClient, TaskCompletionSource completionSource) {
        taskSource = completionSource;
    }

    @Override
    public final void onInstallResult(Status status, ModuleInstallResponse moduleInstallResponse) {
        TaskResults.setResultOrException(status, moduleInstallResponse, taskSource);
    }
}
