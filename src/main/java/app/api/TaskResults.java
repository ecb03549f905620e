package app.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResults {
    private TaskResults() {
    }

    /**
     * Completes the task with the result when the status is a success, otherwise fails it with the
     * status's ApiException.
     */
    public static <R> void setResultOrException(Status status, R result, TaskCompletionSource<R> taskCompletionSource) {
        if (status.isSuccess()) {
            taskCompletionSource.setResult(result);
        } else {
            taskCompletionSource.setException(ApiExceptionUtil.fromStatus(status));
        }
    }
}
