/*
 * A remote call that requests API feature availability. accept takes the client object and a
 * TaskCompletionSource, and wraps the source in an AvailabilityTaskCallback. It then sends that
 * callback, together with the stored request, through Z0 on the object returned by C().
 */
package app.moduleinstall;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import app.api.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ApiFeatureAvailabilityCall implements RemoteCall {
    public final com.google.android.gms.common.moduleinstall.internal.c_2 client;
    public final ApiFeatureRequest request;

    public ApiFeatureAvailabilityCall(com.google.android.gms.common.moduleinstall.internal.c_2 moduleInstallClient, ApiFeatureRequest apiFeatureRequest) {
        client = moduleInstallClient;
        request = apiFeatureRequest;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        com.google.android.gms.common.moduleinstall.internal.c_2 moduleInstallClient = client;
        ApiFeatureRequest apiFeatureRequest = request;
        // obj2 must be a TaskCompletionSource, or the cast fails. The callback later passes the
        // availability reply on to this source.
        TaskCompletionSource taskSource = (TaskCompletionSource) obj2;
        AvailabilityTaskCallback callback = new AvailabilityTaskCallback(moduleInstallClient, taskSource);
        ((com.google.android.gms.common.moduleinstall.internal.a_2) ((com.google.android.gms.common.moduleinstall.internal.d_2) obj).C()).Z0(callback, apiFeatureRequest);
    }
}
