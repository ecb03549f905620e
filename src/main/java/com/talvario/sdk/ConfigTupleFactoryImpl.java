package com.talvario.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvario.sdk.btpersistentscan.BtPersistentScanState;
import com.talvario.sdk.cms.CmsProvider;
import com.talvario.sdk.companion.CompanionDeviceState;
import com.talvario.sdk.tuple.SdkConfigTuple;
import com.talvario.sdk.types.Configuration;

/**
 * Builds the tuple of the SDK's and the device's state at this moment (SdkStateSnapshot), with
 * the graph's Google/Huawei services lookup. Each call reads the state afresh.
 */
public class ConfigTupleFactoryImpl implements ConfigTupleFactory {
    private final CmsProvider cmsProvider;
    private final Context context;

    /**
     * The user manager, configuration and preferences are the ones DefaultCoreEnv reads for the
     * same context.
     */
    public ConfigTupleFactoryImpl(UserManager userManager, Configuration configuration, SharedPreferences sp,
                                  SharedPreferences persistedSp, CmsProvider cmsProvider, Context context) {
        this.cmsProvider = cmsProvider;
        this.context = context;
    }

    @Override
    public SdkConfigTuple create() {
        return new SdkStateSnapshot(new DefaultCoreEnv(context), BatteryMonitor.get(context), StillnessDetector.get(context),
                cmsProvider, CompanionDeviceState.Companion.get(context), BtPersistentScanState.Companion.get()).buildTuple();
    }
}
