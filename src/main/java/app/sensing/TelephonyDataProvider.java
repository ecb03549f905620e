/*
 * Dagger factory that builds a new PhoneStateSource on every get from a broadcast flow, the
 * TelephonyManager, a BuildMaster, a PermissionChecker and a PermissionWatcher.
 */
package app.sensing;

import android.telephony.TelephonyManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class TelephonyDataProvider implements Factory {
    public final Provider queryFlowSourceProvider;
    public final Provider buildMasterProvider;
    public final Provider permissionWatcherProvider;
    public final Provider permissionCheckerProvider;
    public final Provider telephonyManagerProvider;

    /**
     * Two parameters are declared with concrete factory types rather than Provider and are stored
     * as plain Provider; parameter order matches the PhoneStateSource constructor, not field
     * order.
     */
    public TelephonyDataProvider(
            BroadcastFlowFactory queryFlowSourceProvider,
            TelephonyManagerProvider telephonyManagerProvider,
            Provider buildMasterProvider,
            Provider permissionCheckerProvider,
            Provider permissionWatcherProvider) {
        this.queryFlowSourceProvider = queryFlowSourceProvider;
        this.telephonyManagerProvider = telephonyManagerProvider;
        this.buildMasterProvider = buildMasterProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.permissionWatcherProvider = permissionWatcherProvider;
    }

    @Override
    public final Object get() {
        // All five providers are read on each call in this order, and the first failing get or
        // cast stops the rest.
        PhoneStateSource instance = new PhoneStateSource(
                (BroadcastFlow) this.queryFlowSourceProvider.get(),
                (TelephonyManager) this.telephonyManagerProvider.get(),
                (BuildMaster) this.buildMasterProvider.get(),
                (PermissionChecker) this.permissionCheckerProvider.get(),
                (PermissionWatcher) this.permissionWatcherProvider.get());
        return instance;
    }
}
