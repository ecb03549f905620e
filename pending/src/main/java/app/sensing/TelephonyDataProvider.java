package app.sensing;

import android.telephony.TelephonyManager;

public final class TelephonyDataProvider implements ya.c_2 {
    public final nb.a_2 queryFlowSourceProvider;
    public final nb.a_2 buildMasterProvider;
    public final nb.a_2 permissionWatcherProvider;
    public final nb.a_2 permissionCheckerProvider;
    public final nb.a_2 telephonyManagerProvider;

    /**
     * Argument order differs from both field order and the PhoneStateSource argument order. The
     * three untyped providers can be swapped without a compile error and then fail only at the
     * casts in get.
     */
    public TelephonyDataProvider(
            BroadcastFlowFactory queryFlowSourceProvider,
            TelephonyManagerFactory telephonyManagerProvider,
            nb.a_2 buildMasterProvider,
            nb.a_2 permissionCheckerProvider,
            nb.a_2 permissionWatcherProvider) {
        this.queryFlowSourceProvider = queryFlowSourceProvider;
        this.telephonyManagerProvider = telephonyManagerProvider;
        this.buildMasterProvider = buildMasterProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.permissionWatcherProvider = permissionWatcherProvider;
    }

    @Override
    public final Object get() {
        // A new PhoneStateSource is built on every call.
        PhoneStateSource instance = new PhoneStateSource(
                (BroadcastFlow) this.queryFlowSourceProvider.get(),
                (TelephonyManager) this.telephonyManagerProvider.get(),
                (BuildMaster) this.buildMasterProvider.get(),
                (PermissionChecker) this.permissionCheckerProvider.get(),
                (PermissionWatcher) this.permissionWatcherProvider.get());
        return instance;
    }
}
