/*
 * Builds the SdkComponent graph the tests use: FACTORY creates an Impl for each context and
 * service configuration. Each Impl builds the SDK's real scan classes and hands its bootstrapper
 * to the static BT_SCAN. Before that, it cancels the scan scope of the graph built before it, so
 * each rebuild ends the earlier scans. Objects the tests inspect are static, so they outlive each
 * graph and each test reads them directly: the filter engine, tuple writer, tick files and
 * configuration counter. Parts that cannot be built throw UnsupportedOperationException when asked
 * for.
 */
package com.talvario.sdk;


import android.content.Context;

import com.talvario.mobilesdk.core.api.CmtCore;
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;
import com.talvario.mobilesdk.core.internal.CoreProvider;
import com.talvario.sdk.internal.di.OneCmtCoreModule;
import com.talvario.sdk.internal.di.SdkComponent;
import com.talvario.sdk.btpersistentscan.BtPersistentScanState;
import com.talvario.sdk.hardbrake.HardBrakeDetector;
import com.talvario.sdk.internal.auth.SessionActivatorHelper;
import com.talvario.sdk.internal.datareset.DrivewellLogoutDataResetImpl;
import com.talvario.sdk.internal.datareset.LogoutDataReset;
import com.talvario.sdk.internal.engine.FilterEngineInterface;
import com.talvario.sdk.internal.engine.ServerTimeUpdater;
import com.talvario.sdk.internal.featureflags.FeatureFlags;
import com.talvario.sdk.internal.onecmt.SensorEngineEnabler;
import com.talvario.sdk.internal.onecmt.SensorEngineSdkConfigRefresher;
import com.talvario.sdk.internal.onecmt.SensorEngineUploadConfigProxy;
import com.talvario.sdk.internal.profile.DaysRemainingInTrialCalculator;
import com.talvario.sdk.internal.profile.ProfileManager;
import com.talvario.sdk.internal.profile.ProfileManagerImpl;
import com.talvario.sdk.internal.profile.ProfileSetter;
import com.talvario.sdk.internal.profile.StartRecordingDatePassedCalculator;
import com.talvario.sdk.internal.service.AlwaysLaunchingForegroundServiceLauncher;
import com.talvario.sdk.internal.service.ForegroundServiceLauncher;
import com.talvario.sdk.internal.service.ServiceIntentFactory;
import com.talvario.sdk.internal.service.ServiceIntentFactoryImpl;
import com.talvario.sdk.internal.service.ServiceStarter;
import com.talvario.sdk.internal.service.ServiceStarterImpl;
import com.talvario.sdk.internal.tag.TagWhitelistLogOnAuthUtility;
import com.talvario.sdk.internal.tag.TagWhitelistManager;
import com.talvario.sdk.internal.tickuploader.SensorEngineTickFileUploadManagerWrapper;
import com.talvario.sdk.internal.tuplewriter.TupleSink;
import com.talvario.sdk.internal.tuplewriter.TupleWriter;
import com.talvario.sdk.internal.user.OneCmtAuthStateChangeNotifier;
import com.talvario.sdk.internal.user.UserManagerInterface;
import com.talvario.sdk.internal.user.UserManagerOneCmt;
import com.talvario.sdk.security.OneCmtSecretsProvider;
import com.talvario.sdk.security.SecretsProvider;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.ServiceConfiguration;
import com.talvario.sdk.util.Dispatchers;
import com.talvario.sdk.util.DispatchersImpl;
import com.talvario.sdk.util.OneCmtErrorConverterImpl;
import com.talvario.sdk.util.Sp;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;
import okhttp3.OkHttpClient;

/**
 * The SDK graph for the tests: it wires the SDK's own classes the way the generated
 * DaggerSdkComponent does, for the parts that build without the sensor engine and the Bluetooth
 * tag classes (the generated graph needs both); the other parts are not available.
 */
final class TestSdkComponent {
  /**
   * Impl's constructor takes a Context and a ServiceConfiguration, which lets the constructor
   * reference serve as the Factory.
   */
  static final SdkComponent.Factory FACTORY = Impl::new;

  /**
   * TagJobsTest reads its entities to see which beacons were pushed.
   */
  static final RecordingFilterEngine FILTER_ENGINE = new RecordingFilterEngine();

  /**
   * Incremented by both the config refresher and the upload config proxy, so it counts changes of
   * either kind together.
   */
  static final java.util.concurrent.atomic.AtomicInteger ENGINE_CONFIG_CHANGES = new java.util.concurrent.atomic.AtomicInteger();

  /**
   * One instance for all graphs; each new Impl swaps in the bootstrapper it built.
   */
  static final CountingBtScanBootstrapper BT_SCAN = new CountingBtScanBootstrapper();

  /**
   * Receives tuples from getTupleWriter, the tag scan logger and the whitelist manager, so
   * TagStatusManagerTest finds TagWhitelistTuple entries here.
   */
  static final RecordingTupleWriter TUPLES = new RecordingTupleWriter();

  /**
   * Returned by getTickFileUploader for every graph, so the counts add up across graphs.
   */
  static final CountingTickFiles TICK_FILES = new CountingTickFiles();

  /** The sensor engine's tick files: each rotation closes a numbered file, uploads succeed. */
  static final class CountingTickFiles implements SensorEngineTickFileUploadManagerWrapper {
    final java.util.concurrent.atomic.AtomicInteger rotations = new java.util.concurrent.atomic.AtomicInteger();
    final java.util.concurrent.atomic.AtomicInteger uploads = new java.util.concurrent.atomic.AtomicInteger();
    /**
     * incrementAndGet starts at 1, so the first rotation returns "ticks-1", the second "ticks-2",
     * and so on.
     */
    @Override public String rotate() { return "ticks-" + rotations.incrementAndGet(); }
    /**
     * Counts the upload and reports success every time.
     */
    @Override public boolean upload() { uploads.incrementAndGet(); return true; }
  }

  static final class RecordingTupleWriter implements TupleWriter {
    /**
     * CopyOnWriteArrayList lets a test iterate while SDK threads keep appending.
     */
    final java.util.List<Object> tuples = new java.util.concurrent.CopyOnWriteArrayList<>();
    @Override public void record(Object tuple) { tuples.add(tuple); }
  }

  /** The SDK's scan bootstrapper of the current graph, counting the restarts asked of it. */
  static final class CountingBtScanBootstrapper implements BtScanBootstrapper {
    /**
     * Only restart is recorded; restartIfElapsed passes through uncounted.
     */
    final java.util.List<com.talvario.sdk.internal.types.BtScanRestart> restarts = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Set in each Impl's constructor and read from SDK threads, hence volatile; every method
     * forwards to it.
     */
    volatile BtScanBootstrapper delegate;
    @Override public void fail() { delegate.fail(); }
    @Override public void ping() { delegate.ping(); }
    @Override public boolean isTagScanning() { return delegate.isTagScanning(); }
    @Override public void toggle(String reason, long period) { delegate.toggle(reason, period); }
    @Override public Registrar getSvrRegistrar() { return delegate.getSvrRegistrar(); }
    @Override public Registrar getTagRegistrar() { return delegate.getTagRegistrar(); }
    /**
     * Records the reason before delegating, so the reason is in the list even if the delegate
     * throws.
     */
    @Override public void restart(com.talvario.sdk.internal.types.BtScanRestart reason) { restarts.add(reason); delegate.restart(reason); }
    @Override public void restartIfElapsed(com.talvario.sdk.internal.types.BtScanRestart reason) { delegate.restartIfElapsed(reason); }
    @Override public void run() { delegate.run(); }
    @Override public void beginLinkingTag() { delegate.beginLinkingTag(); }
    @Override public void finishLinkingTag() { delegate.finishLinkingTag(); }
    @Override public void subscribeToScanStartEvent(io.reactivex.Observer<com.talvario.sdk.bluetooth.BtScanVersion> observer) { delegate.subscribeToScanStartEvent(observer); }
  }

  static final class RecordingFilterEngine implements FilterEngineInterface {
    /**
     * Stays zero until a timestamp is pushed, and servtimeReady reports false while it is zero.
     */
    volatile long serverTimestamp;
    @Override public void allowClockJumps(boolean allow) { }
    @Override public String closeFile() { return ""; }
    @Override public void flagTagSeriesBreak() { }
    /**
     * Wall time in milliseconds multiplied by 1000; for example, 1500 ms gives 1,500,000.
     */
    @Override public long getClockInMicros() { return System.currentTimeMillis() * 1000L; }
    /** The entities pushed, as "name entity". */
    final java.util.List<String> entities = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Joins the name and the entity with one space; TagJobsTest matches on the "beacon " prefix.
     */
    @Override public void pushJSON(String name, String entity) { entities.add(name + " " + entity); }
    /** The list entries pushed, as "name entry". */
    final java.util.List<String> listEntries = new java.util.concurrent.CopyOnWriteArrayList<>();
    @Override public void pushJSONListEntry(String name, String entry) { listEntries.add(name + " " + entry); }
    @Override public void pushLocationAsJSON(String location, boolean isGPS) { }
    @Override public void pushRawTagPacket(byte[] packet, String mac) { }
    @Override public int pushRawTagStatus(byte[] blob) { return 0; }
    @Override public void pushServerTimestamp(long timestamp) { serverTimestamp = timestamp; }
    @Override public void reconfigureFilterEngineIfNecessary(boolean isDriving) { }
    @Override public String retrieveTicksHistory(int whichRingbuffer, int backSeconds) { return ""; }
    /**
     * The pushed timestamp multiplied by 1000; for example, 2000 gives 2,000,000.
     */
    @Override public long servtimeMicros() { return serverTimestamp * 1000L; }
    @Override public boolean servtimeReady() { return serverTimestamp != 0; }
    @Override public void setListeners(com.talvario.FilterEngine.DuplicateListener d, com.talvario.FilterEngine.EngineEventListener e) { }
    /**
     * Keeps the last rate set so a test can read it.
     */
    volatile int rate;
    @Override public void setRate(int rate) { this.rate = rate; }
    @Override public void tagDisconnected() { }
    @Override public String updateTicksHistory(int whichRingBuffer) { return ""; }
  }

  private TestSdkComponent() {
  }

  private static final class Impl implements SdkComponent {
    private final Context context;
    private final ServiceConfiguration serviceConfiguration;
    private final Configuration configuration;
    private final CmtCore cmtCore;
    /**
     * One DispatchersImpl is shared by the secrets provider, the user manager and the scan
     * bootstrapper of this graph.
     */
    private final Dispatchers dispatchers = new DispatchersImpl();
    private final CoroutineScope scope = GlobalScope.INSTANCE;
    /**
     * ProfileManager and every ProfileSetter built here use this one store, so they see the same
     * profile.
     */
    private final CoreProfileDataStore profileDataStore;
    /**
     * Created on first request in the synchronized getter, so a graph has at most one launcher.
     */
    private ForegroundServiceLauncher launcher;

    Impl(Context context, ServiceConfiguration serviceConfiguration) {
      this.context = context;
      this.serviceConfiguration = serviceConfiguration;
      this.configuration = AppConfiguration.getConfiguration(context);
      this.cmtCore = OneCmtCoreModule.Companion.provideCmtCore(context, serviceConfiguration, configuration);
      // Calls getSecretsProvider, which builds a new OneCmtSecretsProvider.
      this.profileDataStore = CoreProfileDataStoreSharedPrefs.get(context, getSecretsProvider(), Sp.get(context), configuration);
      // The field, declared below, must be set before the bootstrapper below uses it.
      this.scanUtility = new BtScan8ConnectionUtilityImpl(context, new TagEnvImpl(context), new BtScanExtensionsImpl(context));
      // the scans of the graph before (the app's process before) end with it
      if (scanScope != null) {
        kotlinx.coroutines.CoroutineScopeKt.cancel(scanScope, null);
      }
      // SupervisorJob keeps one failing scan coroutine from cancelling the others in the scope.
      scanScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null));
      // The bootstrapper, its planter and this graph share the same scanUtility and scanScope, so
      // cancelling the scope in the next Impl ends them all.
      BT_SCAN.delegate = new BtScan8Bootstrapper(new BtScan8WorkSchedulerImpl(androidx.work.WorkManager.getInstance(context)), scanUtility,
          new com.talvario.sdk.btpersistentscan.BtReactivePlanterImpl(scanUtility, context,
              androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context), scanScope),
          auth(), new DefaultCoreEnv(context), new TagEnvImpl(context), scanScope, new OneCmtErrorConverterImpl(), dispatchers);
    }

    private final BtScan8ConnectionUtility scanUtility;

    /**
     * Static, so the next Impl can find and cancel the scope of the graph built before it.
     */
    private static CoroutineScope scanScope;

    /**
     * Fetched anew on each call rather than cached.
     */
    private AuthenticationManager auth() { return CmtCore.getAuthenticationManager(); }
    private PassThruRequester requester() { return new PassThruRequester(context, configuration, getSecretsProvider()); }
    /**
     * The error thrown by each getter for a part this graph does not build.
     */
    private RuntimeException missing() { return new UnsupportedOperationException("not built without the sensor engine and the tag classes"); }

    /**
     * Accepts each state change and does nothing with it.
     */
    @Override public OneCmtAuthStateChangeNotifier getAuthStateChangeNotifier() { return s -> { }; }
    /**
     * Returns a new no-op scan state on each call.
     */
    @Override public BtPersistentScanState getBtPersistentScanState() { return new com.talvario.sdk.btpersistentscan.NoOpBtPersistentScanState(); }
    @Override public BtScan8ConnectionUtility getBtScan8ConnectionUtility() { return scanUtility; }
    /** The SDK's Bluetooth scan bootstrapper, with its restarts counted. */
    @Override public BtScanBootstrapper getBtScanBootstrapper() { return BT_SCAN; }
    /** The configuration tuple is the sensor engine's; here a fixed one. */
    @Override public ConfigTupleFactory getConfigTupleFactory() { return () -> "config"; }
    /**
     * Throws, so any code path that asks for feature flags fails in these tests.
     */
    @Override public FeatureFlags getFeatureFlags() { throw missing(); }
    /** The filter engine is the sensor engine's; here one that keeps the server time it is given. */
    @Override public FilterEngineInterface getFilterEngine() { return FILTER_ENGINE; }
    @Override public HardBrakeDetector getHardBrakeDetector() { throw missing(); }
    /**
     * Built on each call from the current authentication manager, a new requester and the shared
     * preferences.
     */
    @Override public LogoutDataReset getLogoutDataReset() { return new DrivewellLogoutDataResetImpl(auth(), requester(), Sp.get(context)); }
    @Override public OkHttpClient getOkHttpClient() { return OneCmtCoreModule.Companion.provideOkHttpClient(cmtCore); }
    @Override public ProfileManager getProfileManager() {
      // getUserManager always returns a UserManagerOneCmt, so this cast holds.
      return new ProfileManagerImpl((UserManagerOneCmt) getUserManager(), profileDataStore, configuration, requester(),
          new DaysRemainingInTrialCalculator(profileDataStore), new StartRecordingDatePassedCalculator(profileDataStore), getProfileSetter());
    }
    @Override public ProfileSetter getProfileSetter() { return new ProfileSetter(profileDataStore, configuration); }
    /**
     * A new provider on each call, all using the same scope and dispatchers.
     */
    @Override public SecretsProvider getSecretsProvider() { return new OneCmtSecretsProvider(auth(), scope, dispatchers); }
    @Override public SensorEngineEnabler getSensorEngineEnabler() { return s -> { }; }
    /** The sensor engine's side of a configuration change; here counted. */
    @Override public SensorEngineSdkConfigRefresher getSensorEngineSdkConfigRefresher() { return ENGINE_CONFIG_CHANGES::incrementAndGet; }
    /**
     * Adds to the same counter as the refresher above.
     */
    @Override public SensorEngineUploadConfigProxy getSensorEngineUploadConfigProxy() { return ENGINE_CONFIG_CHANGES::incrementAndGet; }
    @Override public ServerTimeUpdater getServerTimeUpdater() { throw missing(); }
    @Override public ServiceIntentFactory getServiceIntentFactory() { return new ServiceIntentFactoryImpl(serviceConfiguration); }
    /**
     * Synchronized so that concurrent first calls still create only one launcher.
     */
    @Override public synchronized ForegroundServiceLauncher getServiceLauncher() {
      if (launcher == null) launcher = new AlwaysLaunchingForegroundServiceLauncher(getServiceStarter());
      return launcher;
    }
    @Override public ServiceStarter getServiceStarter() { return new ServiceStarterImpl(context, configuration, getServiceIntentFactory()); }
    /**
     * Uses the session store from CoreProvider, the same one getUserManager uses.
     */
    @Override public SessionActivatorHelper getSessionActivatorHelper() { return new SessionActivatorHelper(CoreProvider.INSTANCE.getSessionStore()); }
    @Override public TupleSink getSwitchingTupleSink() { throw missing(); }
    @Override public com.talvario.sdk.internal.tag.TagMuleManager getTagMuleManager() {
      // Backed by the shared preferences and the SDK's Gson.
      return new com.talvario.sdk.internal.tag.TagMuleManagerImpl(Sp.get(context), new InternalConfigExtensionsImpl(context), com.talvario.sdk.util.GsonHelper.getGson());
    }
    /**
     * Scan log tuples go to TUPLES, where the tests can read them.
     */
    @Override public com.talvario.sdk.internal.tag.TagScanLogger getTagScanLogger() { return new com.talvario.sdk.internal.tag.TagScanLoggerImpl(TUPLES); }
    @Override public TagWhitelistLogOnAuthUtility getTagWhitelistLogOnAuthUtility() { return s -> { }; }
    /**
     * Whitelist changes are written to TUPLES, where TagStatusManagerTest reads the last
     * TagWhitelistTuple.
     */
    @Override public TagWhitelistManager getTagWhitelistManager() { return new com.talvario.sdk.internal.tag.TagWhitelistManagerImpl(Sp.get(context), TUPLES); }
    /** The engine's tick files; here counted. */
    @Override public SensorEngineTickFileUploadManagerWrapper getTickFileUploader() { return TICK_FILES; }
    /** The tuple writer feeds the sensor engine's trip data; here the tuples are kept. */
    @Override public TupleWriter getTupleWriter() { return TUPLES; }
    @Override public UserManagerInterface getUserManager() {
      // A new user manager on each call, sharing the session and install-id stores, scope and
      // dispatchers of this graph.
      return new UserManagerOneCmt(auth(), CoreProvider.INSTANCE.getSessionStore(), CoreProvider.INSTANCE.getInstallIdStore(),
          getSecretsProvider(), scope, dispatchers, requester(), configuration, new OneCmtErrorConverterImpl(), getProfileSetter());
    }
  }
}
