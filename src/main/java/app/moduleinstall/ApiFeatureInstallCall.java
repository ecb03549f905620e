/*
 * A remote call that requests an API feature install. accept takes the client object and a
 * TaskCompletionSource, and wraps the source in an InstallTaskCallback. It then sends that
 * callback, the stored request and a null third argument through a1 on the object returned by C().
 */
package app.moduleinstall;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import app.api.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ApiFeatureInstallCall implements RemoteCall {
    public final com.google.android.gms.common.moduleinstall.internal.c_2 client;

    public final ApiFeatureRequest request;

    public ApiFeatureInstallCall(com.google.android.gms.common.moduleinstall.internal.c_2 moduleInstallClient, ApiFeatureRequest apiFeatureRequest) {
        client = moduleInstallClient;
        request = apiFeatureRequest;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        com.google.android.gms.common.moduleinstall.internal.c_2 moduleInstallClient = client;
        ApiFeatureRequest apiFeatureRequest = request;
        // obj2 must be a TaskCompletionSource, or the cast fails. The callback later passes the
        // install reply on to this source.
        TaskCompletionSource taskSource = (TaskCompletionSource) obj2;
        InstallTaskCallback callback = new InstallTaskCallback(moduleInstallClient, taskSource);
        ((com.google.android.gms.common.moduleinstall.internal.a_2) ((com.google.android.gms.common.moduleinstall.internal.d_2) obj).C()).a1(callback, apiFeatureRequest, null);
    }
}
