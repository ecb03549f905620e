package app.api;

/**
 * A call run against a connected Play services client: accept(client, taskCompletionSource).
 */
public interface RemoteCall extends com.google.android.gms.common.api.internal.RemoteCall<Object, Object> {
}
