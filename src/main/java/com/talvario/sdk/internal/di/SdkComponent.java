/*
 * Lists the objects the SDK's graph hands out. The nested Factory takes the two runtime inputs,
 * Context and ServiceConfiguration, and each getter returns one object of the graph by its type.
 * Several getter names do not match their return types: getSwitchingTupleSink returns TupleSink,
 * getServiceLauncher returns ForegroundServiceLauncher, and getTickFileUploader returns
 * SensorEngineTickFileUploadManagerWrapper. Trace these by type, not by name.
 */
package com.talvario.sdk.internal.di;

import android.content.Context;

import com.talvario.sdk.BtScanBootstrapper;
import com.talvario.sdk.BtScan8ConnectionUtility;
import com.talvario.sdk.ConfigTupleFactory;
import com.talvario.sdk.btpersistentscan.BtPersistentScanState;
import com.talvario.sdk.hardbrake.HardBrakeDetector;
import com.talvario.sdk.internal.auth.SessionActivatorHelper;
import com.talvario.sdk.internal.datareset.LogoutDataReset;
import com.talvario.sdk.internal.engine.FilterEngineInterface;
import com.talvario.sdk.internal.engine.ServerTimeUpdater;
import com.talvario.sdk.internal.featureflags.FeatureFlags;
import com.talvario.sdk.internal.onecmt.SensorEngineEnabler;
import com.talvario.sdk.internal.onecmt.SensorEngineSdkConfigRefresher;
import com.talvario.sdk.internal.onecmt.SensorEngineUploadConfigProxy;
import com.talvario.sdk.internal.profile.ProfileManager;
import com.talvario.sdk.internal.profile.ProfileSetter;
import com.talvario.sdk.internal.service.ForegroundServiceLauncher;
import com.talvario.sdk.internal.service.ServiceIntentFactory;
import com.talvario.sdk.internal.service.ServiceStarter;
import com.talvario.sdk.internal.tag.TagMuleManager;
import com.talvario.sdk.internal.tag.TagScanLogger;
import com.talvario.sdk.internal.tag.TagWhitelistLogOnAuthUtility;
import com.talvario.sdk.internal.tag.TagWhitelistManager;
import com.talvario.sdk.internal.tickuploader.SensorEngineTickFileUploadManagerWrapper;
import com.talvario.sdk.internal.tuplewriter.TupleSink;
import com.talvario.sdk.internal.tuplewriter.TupleWriter;
import com.talvario.sdk.internal.user.OneCmtAuthStateChangeNotifier;
import com.talvario.sdk.internal.user.UserManagerInterface;
import com.talvario.sdk.security.SecretsProvider;
import com.talvario.sdk.types.ServiceConfiguration;
import okhttp3.OkHttpClient;

/**
 * The SDK's object graph, built once by Sdk.init from the context and the host app's
 * ServiceConfiguration.
 */
public interface SdkComponent {

    interface Factory {
        /**
         * Takes the Context and the ServiceConfiguration in one call, so the graph cannot be
         * created before both exist.
         */
        SdkComponent create(Context context, ServiceConfiguration serviceConfiguration);
    }

    OneCmtAuthStateChangeNotifier getAuthStateChangeNotifier();

    BtPersistentScanState getBtPersistentScanState();

    BtScan8ConnectionUtility getBtScan8ConnectionUtility();

    BtScanBootstrapper getBtScanBootstrapper();

    ConfigTupleFactory getConfigTupleFactory();

    FeatureFlags getFeatureFlags();

    FilterEngineInterface getFilterEngine();

    /**
     * Hands out only the abstract HardBrakeDetector, whose single operation is replacing or
     * clearing its one listener.
     */
    HardBrakeDetector getHardBrakeDetector();

    /**
     * The returned LogoutDataReset receives the CoroutineScope it works in through runIn, so the
     * caller chooses that scope.
     */
    LogoutDataReset getLogoutDataReset();

    OkHttpClient getOkHttpClient();

    ProfileManager getProfileManager();

    ProfileSetter getProfileSetter();

    SecretsProvider getSecretsProvider();

    SensorEngineEnabler getSensorEngineEnabler();

    SensorEngineSdkConfigRefresher getSensorEngineSdkConfigRefresher();

    SensorEngineUploadConfigProxy getSensorEngineUploadConfigProxy();

    ServerTimeUpdater getServerTimeUpdater();

    ServiceIntentFactory getServiceIntentFactory();

    ForegroundServiceLauncher getServiceLauncher();

    ServiceStarter getServiceStarter();

    SessionActivatorHelper getSessionActivatorHelper();

    TupleSink getSwitchingTupleSink();

    TagMuleManager getTagMuleManager();

    TagScanLogger getTagScanLogger();

    TagWhitelistLogOnAuthUtility getTagWhitelistLogOnAuthUtility();

    TagWhitelistManager getTagWhitelistManager();

    SensorEngineTickFileUploadManagerWrapper getTickFileUploader();

    TupleWriter getTupleWriter();

    UserManagerInterface getUserManager();
}
