/*
 * Holds the SDK graph that Sdk.init builds in one process-wide slot, so code the graph does not
 * create can still reach its objects. set stores a wrapper around the graph, and getInstance hands
 * that wrapper out or throws while the slot is empty. Each getter forwards one call to the wrapped
 * graph, so whether a getter returns a shared object or a new one depends on the graph's bindings,
 * not on this class.
 */
package com.talvario.sdk;

import com.talvario.sdk.btpersistentscan.BtPersistentScanState;
import com.talvario.sdk.hardbrake.HardBrakeDetector;
import com.talvario.sdk.internal.auth.SessionActivatorHelper;
import com.talvario.sdk.internal.datareset.LogoutDataReset;
import com.talvario.sdk.internal.di.SdkComponent;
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
import okhttp3.OkHttpClient;

/**
 * The SDK graph Sdk.init built, for the SDK's parts that are not created by the graph itself.
 */
public final class SdkComponentImpl implements SdkComponent {

    /**
     * Null until set runs, and null again after set(null). It is read and written only inside the
     * synchronized set and getInstance, so a thread calling getInstance sees the latest set.
     */
    private static SdkComponentImpl instance;

    /**
     * Final, so a wrapper never changes graphs; replacing the graph means set creating a new
     * wrapper. Callers that kept the old wrapper keep the old graph.
     */
    private final SdkComponent component;

    /**
     * Private, so set is the only way to create a wrapper, and it never wraps null.
     */
    private SdkComponentImpl(SdkComponent component) {
        this.component = component;
    }

    /**
     * Sdk.init calls this before it marks the SDK initialized. Because init returns early once
     * initialized, that path calls set at most once per process.
     */
    static synchronized void set(SdkComponent component) {
        instance = component == null ? null : new SdkComponentImpl(component);
    }

    /**
     * @throws IllegalStateException before Sdk.init
     */
    public static synchronized SdkComponentImpl getInstance() {
        // Since set runs before Sdk.init sets its flag, code that passed Sdk.throwIfNotInitialized
        // does not reach this throw unless set(null) has run since.
        if (instance == null) {
            throw new IllegalStateException("The SDK graph does not exist yet: call Sdk.init first");
        }
        return instance;
    }

    /**
     * Forwards without caching or a null check, like every getter here. Sdk.init starts this
     * notifier from the graph with runIn(GlobalScope).
     */
    @Override
    public OneCmtAuthStateChangeNotifier getAuthStateChangeNotifier() {
        return component.getAuthStateChangeNotifier();
    }

    @Override
    public BtPersistentScanState getBtPersistentScanState() {
        return component.getBtPersistentScanState();
    }

    @Override
    public BtScan8ConnectionUtility getBtScan8ConnectionUtility() {
        return component.getBtScan8ConnectionUtility();
    }

    @Override
    public BtScanBootstrapper getBtScanBootstrapper() {
        // Sdk.init calls run on the graph's bootstrapper once during init, which starts the tag
        // and stolen-vehicle scans.
        return component.getBtScanBootstrapper();
    }

    @Override
    public ConfigTupleFactory getConfigTupleFactory() {
        return component.getConfigTupleFactory();
    }

    @Override
    public FeatureFlags getFeatureFlags() {
        return component.getFeatureFlags();
    }

    @Override
    public FilterEngineInterface getFilterEngine() {
        return component.getFilterEngine();
    }

    @Override
    public HardBrakeDetector getHardBrakeDetector() {
        return component.getHardBrakeDetector();
    }

    @Override
    public LogoutDataReset getLogoutDataReset() {
        // Sdk.init starts this reset from the graph with runIn(GlobalScope).
        return component.getLogoutDataReset();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return component.getOkHttpClient();
    }

    @Override
    public ProfileManager getProfileManager() {
        return component.getProfileManager();
    }

    @Override
    public ProfileSetter getProfileSetter() {
        return component.getProfileSetter();
    }

    @Override
    public SecretsProvider getSecretsProvider() {
        return component.getSecretsProvider();
    }

    @Override
    public SensorEngineEnabler getSensorEngineEnabler() {
        // Sdk.init starts this enabler from the graph with runIn(GlobalScope).
        return component.getSensorEngineEnabler();
    }

    @Override
    public SensorEngineSdkConfigRefresher getSensorEngineSdkConfigRefresher() {
        return component.getSensorEngineSdkConfigRefresher();
    }

    @Override
    public SensorEngineUploadConfigProxy getSensorEngineUploadConfigProxy() {
        return component.getSensorEngineUploadConfigProxy();
    }

    @Override
    public ServerTimeUpdater getServerTimeUpdater() {
        return component.getServerTimeUpdater();
    }

    @Override
    public ServiceIntentFactory getServiceIntentFactory() {
        return component.getServiceIntentFactory();
    }

    @Override
    public ForegroundServiceLauncher getServiceLauncher() {
        return component.getServiceLauncher();
    }

    @Override
    public ServiceStarter getServiceStarter() {
        return component.getServiceStarter();
    }

    @Override
    public SessionActivatorHelper getSessionActivatorHelper() {
        return component.getSessionActivatorHelper();
    }

    @Override
    public TupleSink getSwitchingTupleSink() {
        return component.getSwitchingTupleSink();
    }

    @Override
    public TagMuleManager getTagMuleManager() {
        return component.getTagMuleManager();
    }

    @Override
    public TagScanLogger getTagScanLogger() {
        return component.getTagScanLogger();
    }

    @Override
    public TagWhitelistLogOnAuthUtility getTagWhitelistLogOnAuthUtility() {
        // Sdk.init starts this utility from the graph with runIn(GlobalScope).
        return component.getTagWhitelistLogOnAuthUtility();
    }

    @Override
    public TagWhitelistManager getTagWhitelistManager() {
        return component.getTagWhitelistManager();
    }

    @Override
    public SensorEngineTickFileUploadManagerWrapper getTickFileUploader() {
        return component.getTickFileUploader();
    }

    @Override
    public TupleWriter getTupleWriter() {
        return component.getTupleWriter();
    }

    @Override
    public UserManagerInterface getUserManager() {
        return component.getUserManager();
    }
}
