/*
 * Builds the SDK's object graph from an Android Context and a ServiceConfiguration. factory()
 * returns a factory whose create rejects null arguments and constructs SdkComponentImpl, whose
 * constructor runs initialize to link Provider fields in dependency order. Providers wrapped in
 * DoubleCheck hand out one cached object to every reader, such as the CmtCore, the SensorEngine,
 * both SharedPreferences and the TupleWriter. The public getters either read one of those
 * providers or call a create* helper that assembles a fresh object tree, which itself reads the
 * cached providers for shared pieces.
 */
package com.talvario.sdk.internal.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvario.mobilesdk.core.api.CmtCore;
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;
import com.talvario.mobilesdk.core.internal.CoreProvider;
import com.talvario.mobilesdk.core.internal.EventFlowProvider;
import com.talvario.mobilesdk.core.internal.EventUploader;
import com.talvario.mobilesdk.core.internal.FlowSource;
import com.talvario.sdk.BtScan8Bootstrapper_Factory;
import com.talvario.sdk.BtScan8ConnectionUtility;
import com.talvario.sdk.BtScan8ConnectionUtilityImpl;
import com.talvario.sdk.BtScan8ConnectionUtilityImpl_Factory;
import com.talvario.sdk.BtScan8WorkSchedulerImpl_Factory;
import com.talvario.sdk.BtScanBootstrapper;
import com.talvario.sdk.BtScanExtensionsImpl;
import com.talvario.sdk.BtScanExtensionsImpl_Factory;
import com.talvario.sdk.ConfigTupleFactory;
import com.talvario.sdk.ConfigTupleFactoryImpl;
import com.talvario.sdk.ConfigTupleFactoryImpl_Factory;
import com.talvario.sdk.CoreProfileDataStore;
import com.talvario.sdk.DefaultCoreEnv_Factory;
import com.talvario.sdk.FeConfigFactoryImpl;
import com.talvario.sdk.FeConfigFactoryImpl_Factory;
import com.talvario.sdk.ForegroundLauncherTriggerReceiver_Factory;
import com.talvario.sdk.InternalConfigExtensionsImpl;
import com.talvario.sdk.InternalConfigExtensionsImpl_Factory;
import com.talvario.sdk.LegacyBtScanBootstrapperFactory_Factory;
import com.talvario.sdk.PassThruRequester;
import com.talvario.sdk.TagEnvImpl;
import com.talvario.sdk.TagEnvImpl_Factory;
import com.talvario.sdk.TupleWriterImpl_Factory;
import com.talvario.sdk.UserManager;
import com.talvario.sdk.btpersistentscan.BtPersistentScanState;
import com.talvario.sdk.btpersistentscan.BtPersistentScanStateImpl_Factory;
import com.talvario.sdk.btpersistentscan.BtReactivePlanterImpl_Factory;
import com.talvario.sdk.btpersistentscan.NoOpBtPersistentScanState_Factory;
import com.talvario.sdk.cms.CmsProvider;
import com.talvario.sdk.hardbrake.HardBrakeDetector;
import com.talvario.sdk.hardbrake.HardBrakeDetectorImpl;
import com.talvario.sdk.internal.auth.SessionActivatorHelper;
import com.talvario.sdk.internal.datareset.DrivewellLogoutDataResetImpl;
import com.talvario.sdk.internal.datareset.LogoutDataReset;
import com.talvario.sdk.internal.engine.FilterEngineInterface;
import com.talvario.sdk.internal.engine.FilterEngineOneCmt;
import com.talvario.sdk.internal.engine.FilterEngineOneCmt_Factory;
import com.talvario.sdk.internal.engine.ServerTimeUpdater;
import com.talvario.sdk.internal.engine.ServerTimeUpdaterImpl;
import com.talvario.sdk.internal.featureflags.FeatureFlags;
import com.talvario.sdk.internal.featureflags.FeatureFlagsImpl_Factory;
import com.talvario.sdk.internal.onecmt.SensorEngineConfigFactoryImpl_Factory;
import com.talvario.sdk.internal.onecmt.SensorEngineEnabler;
import com.talvario.sdk.internal.onecmt.SensorEngineEnablerImpl;
import com.talvario.sdk.internal.onecmt.SensorEngineExt;
import com.talvario.sdk.internal.onecmt.SensorEngineExtImpl_Factory;
import com.talvario.sdk.internal.onecmt.SensorEngineFactoryImpl_Factory;
import com.talvario.sdk.internal.onecmt.SensorEngineIdProviderImpl_Factory;
import com.talvario.sdk.internal.onecmt.SensorEngineNetworkErrorExtractorImpl_Factory;
import com.talvario.sdk.internal.onecmt.SensorEngineOneCmtCoreLogger_Factory;
import com.talvario.sdk.internal.onecmt.SensorEngineSdkConfigRefresher;
import com.talvario.sdk.internal.onecmt.SensorEngineSdkConfigurationImpl_Factory;
import com.talvario.sdk.internal.onecmt.SensorEngineSdkVersionsImpl_Factory;
import com.talvario.sdk.internal.onecmt.SensorEngineUploadConfigProxy;
import com.talvario.sdk.internal.onecmt.SensorEngineUploadConfigProxyImpl;
import com.talvario.sdk.internal.profile.DaysRemainingInTrialCalculator;
import com.talvario.sdk.internal.profile.ProfileManager;
import com.talvario.sdk.internal.profile.ProfileManagerImpl;
import com.talvario.sdk.internal.profile.ProfileSetter;
import com.talvario.sdk.internal.profile.StartRecordingDatePassedCalculator;
import com.talvario.sdk.internal.service.AlwaysLaunchingForegroundServiceLauncher_Factory;
import com.talvario.sdk.internal.service.Android12ForegroundServiceLauncher_Factory;
import com.talvario.sdk.internal.service.Android12ForegroundServiceUnblocker_Factory;
import com.talvario.sdk.internal.service.ForegroundServiceLauncher;
import com.talvario.sdk.internal.service.NoOpForegroundServiceLauncher_Factory;
import com.talvario.sdk.internal.service.ServiceIntentFactory;
import com.talvario.sdk.internal.service.ServiceIntentFactoryImpl;
import com.talvario.sdk.internal.service.ServiceIntentFactoryImpl_Factory;
import com.talvario.sdk.internal.service.ServiceStarter;
import com.talvario.sdk.internal.service.ServiceStarterImpl_Factory;
import com.talvario.sdk.internal.tag.TagMuleManager;
import com.talvario.sdk.internal.tag.TagMuleManagerImpl;
import com.talvario.sdk.internal.tag.TagScanLogger;
import com.talvario.sdk.internal.tag.TagScanLoggerImpl;
import com.talvario.sdk.internal.tag.TagWhitelistLogOnAuthUtility;
import com.talvario.sdk.internal.tag.TagWhitelistLogOnAuthUtilityImpl;
import com.talvario.sdk.internal.tag.TagWhitelistManager;
import com.talvario.sdk.internal.tag.TagWhitelistManagerImpl;
import com.talvario.sdk.internal.tickuploader.SensorEngineTickFileUploadManagerWrapper;
import com.talvario.sdk.internal.tickuploader.SensorEngineTickFileUploadManagerWrapperImpl;
import com.talvario.sdk.internal.tuplewriter.SwitchingTupleSink;
import com.talvario.sdk.internal.tuplewriter.SwitchingTupleSink_Factory;
import com.talvario.sdk.internal.tuplewriter.TupleWriter;
import com.talvario.sdk.internal.user.BroadcastSenderImpl;
import com.talvario.sdk.internal.user.OneCmtAuthStateChangeNotifier;
import com.talvario.sdk.internal.user.OneCmtAuthStateChangeNotifierImpl;
import com.talvario.sdk.internal.user.UserManagerInterface;
import com.talvario.sdk.internal.user.UserManagerOneCmt;
import com.talvario.sdk.internal.util.TimeProviderImpl_Factory;
import com.talvario.sdk.security.OneCmtSecretsProvider;
import com.talvario.sdk.security.OneCmtSecretsProvider_Factory;
import com.talvario.sdk.security.SecretsProvider;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.ServiceConfiguration;
import com.talvario.sdk.util.Dispatchers;
import com.talvario.sdk.util.OneCmtErrorConverterImpl;
import com.talvario.sdk.util.OneCmtErrorConverterImpl_Factory;

import kotlinx.coroutines.CoroutineScope;

import app.sensing.FilterEngineManager;
import app.sensing.HardBrakeDetector2;
import app.sensing.ManualStateManager;
import app.sensing.SensorEngine;
import app.sensing.TickFileUploadManager;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

public final class DaggerSdkComponent {
  private DaggerSdkComponent() {
  }

  /**
   * A new factory is returned on every call. Each create call on it builds a separate
   * SdkComponentImpl with its own DoubleCheck caches, so two components never share a CmtCore,
   * SensorEngine or TupleWriter.
   */
  public static SdkComponent.Factory factory() {
    return new SdkComponentFactory();
  }

  /**
   * Holds no state; all work happens in create, which can be called any number of times.
   */
  private static final class SdkComponentFactory implements SdkComponent.Factory {
    @Override
    public SdkComponent create(Context context, ServiceConfiguration serviceConfiguration) {
      // Both arguments go through Preconditions.checkNotNull before construction. Keep these calls ahead of the
      // constructor so initialize never runs on an argument this step has not seen.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(serviceConfiguration);
      return new SdkComponentImpl(context, serviceConfiguration);
    }
  }

  /**
   * Dependencies are exposed in two ways. The create* helpers call constructors or module methods
   * directly, so they build new objects on every call. The Provider fields are read with get(), and
   * their results are shared with every other provider that was handed the same field. A getter
   * backed by a create* helper never reaches the objects that the provider chain builds.
   */
  private static final class SdkComponentImpl implements SdkComponent {
    private final SdkComponentImpl selfComponent = this;

    private final Context context;

    private final ServiceConfiguration serviceConfiguration;

    /**
     * Wraps the constructor's Context with InstanceFactory, so each get() returns that same
     * Context. Nearly every factory in initialize takes it.
     */
    private Provider contextProvider;

    private Provider serviceConfigurationProvider;

    /**
     * Cached Configuration built from the Context. The CmtCore factory takes it, so it must be
     * assigned before cmtCoreProvider.
     */
    private Provider sdkConfigurationProvider;

    /**
     * Cached CmtCore. Every AuthenticationManager, core internal API, app info manager and
     * OkHttpClient in this class is derived from this single object, whether reached through a
     * provider or through a create* helper.
     */
    private Provider cmtCoreProvider;

    /**
     * Not cached: each get() runs the module method again against the one CmtCore.
     */
    private Provider authenticationManagerProvider;

    private Provider globalScopeProvider;

    private Provider dispatchersProvider;

    private Provider secretsProviderProvider;

    private Provider spSharedPrefsProvider;

    /**
     * Cached CoreProfileDataStore. ProfileSetter, DaysRemainingInTrialCalculator and
     * StartRecordingDatePassedCalculator all read this provider, so they work on one store.
     */
    private Provider profileDataStoreProvider;

    private Provider appInfoManagerProvider;

    private Provider sensorEngineIdProviderProvider;

    private Provider okHttpClientProvider;

    private Provider coreTmInternalApiProvider;

    private Provider sdkVersionsProvider;

    private Provider sensorEngineSdkVersionsProvider;

    private Provider sensorEngineSdkConfigurationProvider;

    private Provider internalConfigExtensionsProvider;

    private Provider sensorEngineFactoryProvider;

    private Provider featureFlagsProvider;

    private Provider sensorEngineConfigFactoryProvider;

    /**
     * Cached SensorEngine. The filter engine manager, hard-brake detector, manual state manager
     * and tick-file upload manager are each taken from this one engine, both here and in the
     * create* helpers.
     */
    private Provider sensorEngineProvider;

    /**
     * Unscoped factory for SensorEngineExtImpl. Only the DoubleCheck wrapper below is handed to
     * consumers, so reading this field directly would build a second instance.
     */
    private Provider sensorEngineExtImplProvider;

    private Provider sensorEngineExtProvider;

    private Provider serviceIntentFactoryProvider;

    /**
     * Unscoped in the same way as sensorEngineExtImplProvider; callers go through the cached
     * serviceStarterProvider beneath it.
     */
    private Provider serviceStarterImplProvider;

    private Provider serviceStarterProvider;

    private Provider android12ForegroundServiceUnblockerProvider;

    private Provider android12ForegroundServiceLauncherProvider;

    private Provider alwaysLaunchingForegroundServiceLauncherProvider;

    /**
     * Cached result of a module method that is given the Context and three candidate launchers
     * (Android12, always-launching and no-op). Whatever it picks on the first get() is returned
     * from then on.
     */
    private Provider foregroundServiceLauncherProvider;

    private Provider workManagerProvider;

    private Provider btScan8WorkSchedulerProvider;

    private Provider tagEnvProvider;

    private Provider btScanExtensionsProvider;

    private Provider btScan8ConnectionUtilityProvider;

    private Provider localBroadcastManagerProvider;

    /**
     * Holds a BtReactivePlanterImpl factory despite the field name. It is unscoped, so each
     * bootstrapper built from it gets its own instance.
     */
    private Provider btPersistentScanControllerProvider;

    private Provider defaultCoreEnvProvider;

    private Provider btScan8BootstrapperProvider;

    private Provider legacyBtScanBootstrapperProvider;

    /**
     * Cached result of a module method that receives the internal config extensions and two
     * bootstrapper providers; the chosen bootstrapper is fixed after the first get().
     */
    private Provider btScanBootstrapperProvider;

    private Provider btPersistentScanStateImplProvider;

    /**
     * Cached result of a module method that chooses between BtPersistentScanStateImpl and the
     * no-op state.
     */
    private Provider btOffConnectionStateProvider;

    private Provider filterEngineManagerProvider;

    private Provider feConfigFactoryProvider;

    private Provider sensorEngineManualStateManagerProvider;

    private Provider filterEngineOneCmtProvider;

    /**
     * Cached sink built from the cached SensorEngineExt and an unscoped FilterEngineOneCmt
     * factory. The filter engine it holds is therefore separate from any returned by
     * getFilterEngine.
     */
    private Provider switchingTupleSinkProvider;

    private Provider userManagerProvider;

    private Provider spPersistedSharedPrefsProvider;

    private Provider lookupCmsProvider;

    private Provider configTupleFactoryProvider;

    /**
     * Cached TupleWriter. It is shared by the sink-backed writing path, TagScanLoggerImpl and
     * TagWhitelistManagerImpl.
     */
    private Provider tupleWriterProvider;

    /**
     * The two fields are set before initialize runs. The create* helpers read these fields, while
     * initialize works from the parameters and wraps them in providers, so both paths see the same
     * two objects.
     */
    private SdkComponentImpl(Context context, ServiceConfiguration serviceConfigurationParam) {
      this.context = context;
      this.serviceConfiguration = serviceConfigurationParam;
      initialize(context, serviceConfigurationParam);
    }

    /**
     * Each call builds a new CoreProvider through createCoreTmInternalApi, but all of them wrap
     * the one cached CmtCore.
     */
    private EventFlowProvider createAuthUserProfileManager() {
      return OneCmtCoreModule_Companion_ProvideAuthUserProfileManagerFactory.provideAuthUserProfileManager(createCoreTmInternalApi());
    }

    /**
     * Builds a new FilterEngineOneCmt and a new server-sync source on every call, so the updater
     * does not share its filter engine with the SwitchingTupleSink or with getFilterEngine
     * callers.
     */
    private ServerTimeUpdaterImpl createServerTimeUpdater() {
      return new ServerTimeUpdaterImpl(createServerSync(), createFilterEngine());
    }

    private ServiceIntentFactoryImpl createServiceIntentFactory() {
      return new ServiceIntentFactoryImpl(serviceConfiguration);
    }

    private EventUploader createSessionActivator() {
      return OneCmtCoreModule_Companion_ProvideSessionActivatorFactory.provideSessionActivator(createCoreTmInternalApi());
    }

    /**
     * Reads the cached profile data store, so this calculator and DaysRemainingInTrialCalculator
     * evaluate the same stored profile.
     */
    private StartRecordingDatePassedCalculator createStartRecordingDatePassedCalculator() {
      return new StartRecordingDatePassedCalculator((CoreProfileDataStore) profileDataStoreProvider.get());
    }

    private TagEnvImpl createTagEnv() {
      return new TagEnvImpl(context);
    }

    /**
     * The SharedPreferences are the cached instance; the InternalConfigExtensionsImpl is new and
     * the Gson comes from a static module call on each invocation.
     */
    private TagMuleManagerImpl createTagMuleManager() {
      return new TagMuleManagerImpl((SharedPreferences) spSharedPrefsProvider.get(), createInternalConfigExtensions(), SdkModule_Companion_GetGsonFactory.getGson());
    }

    private TagScanLoggerImpl createTagScanLogger() {
      return new TagScanLoggerImpl((TupleWriter) tupleWriterProvider.get());
    }

    /**
     * Builds its own TagWhitelistManagerImpl. Because that manager reads the cached
     * SharedPreferences and TupleWriter, it works on the same stored data as a manager returned by
     * getTagWhitelistManager.
     */
    private TagWhitelistLogOnAuthUtilityImpl createTagWhitelistLogOnAuthUtility() {
      return new TagWhitelistLogOnAuthUtilityImpl(createAuthenticationManager(), createTagWhitelistManager());
    }

    private TagWhitelistManagerImpl createTagWhitelistManager() {
      return new TagWhitelistManagerImpl((SharedPreferences) spSharedPrefsProvider.get(), (TupleWriter) tupleWriterProvider.get());
    }

    private CoreProvider createCoreTmInternalApi() {
      return OneCmtCoreModule_Companion_ProvideCoreTmInternalApiFactory.provideCoreTmInternalApi((CmtCore) cmtCoreProvider.get());
    }

    private UserManager createUserManager() {
      return SdkModule_Companion_ProvideUserManagerFactory.provideUserManager(context);
    }

    /**
     * One call builds a large tree. createOneCmtSecretsProvider is called once directly and once
     * more inside createPassThruRequester, giving two separate OneCmtSecretsProvider objects, and
     * getProfileSetter adds a new ProfileSetter. Scope, dispatchers and Configuration are the
     * cached ones.
     */
    private UserManagerOneCmt createUserManagerOneCmt() {
      return new UserManagerOneCmt(createAuthenticationManager(), createSessionActivator(), createAuthUserProfileManager(), createOneCmtSecretsProvider(), (CoroutineScope) globalScopeProvider.get(), (Dispatchers) dispatchersProvider.get(), createPassThruRequester(), (Configuration) sdkConfigurationProvider.get(), new OneCmtErrorConverterImpl(), getProfileSetter());
    }

    private AuthenticationManager createAuthenticationManager() {
      return OneCmtCoreModule_Companion_ProvideAuthenticationManagerFactory.provideAuthenticationManager((CmtCore) cmtCoreProvider.get());
    }

    private BroadcastSenderImpl createBroadcastSender() {
      return new BroadcastSenderImpl(context);
    }

    /**
     * Builds a fresh TagEnvImpl and BtScanExtensionsImpl on each call. This utility is separate
     * from the instances that btScan8ConnectionUtilityProvider feeds into the BT bootstrapper.
     */
    private BtScan8ConnectionUtilityImpl createBtScan8ConnectionUtility() {
      return new BtScan8ConnectionUtilityImpl(context, createTagEnv(), createBtScanExtensions());
    }

    private BtScanExtensionsImpl createBtScanExtensions() {
      return new BtScanExtensionsImpl(context);
    }

    private CmsProvider createCmsProvider() {
      return SdkModule_Companion_ProvideCmsProviderFactory.provideCmsProvider(context);
    }

    /**
     * The UserManager and CmsProvider are new per call, while both SharedPreferences and the
     * Configuration are the cached instances.
     */
    private ConfigTupleFactoryImpl createConfigTupleFactory() {
      return new ConfigTupleFactoryImpl(createUserManager(), (Configuration) sdkConfigurationProvider.get(), (SharedPreferences) spSharedPrefsProvider.get(), (SharedPreferences) spPersistedSharedPrefsProvider.get(), createCmsProvider(), context);
    }

    /**
     * Builds a new CoroutineScope on every call from the cached Dispatchers, unlike
     * globalScopeProvider, whose scope is cached and shared.
     */
    private CoroutineScope createCoroutineScope() {
      return CoroutineModule_ProvideCoroutineScopeFactory.provideCoroutineScope((Dispatchers) dispatchersProvider.get());
    }

    private DaysRemainingInTrialCalculator createDaysRemainingInTrialCalculator() {
      return new DaysRemainingInTrialCalculator((CoreProfileDataStore) profileDataStoreProvider.get());
    }

    /**
     * Its PassThruRequester brings its own new OneCmtSecretsProvider, built by
     * createPassThruRequester.
     */
    private DrivewellLogoutDataResetImpl createDrivewellLogoutDataReset() {
      return new DrivewellLogoutDataResetImpl(createAuthenticationManager(), createPassThruRequester(), (SharedPreferences) spSharedPrefsProvider.get());
    }

    private FeConfigFactoryImpl createFeConfigFactory() {
      return new FeConfigFactoryImpl((SharedPreferences) spSharedPrefsProvider.get());
    }

    /**
     * The manager and manual state manager come from the cached SensorEngine, and FeatureFlags are
     * the cached instance; only FilterEngineOneCmt and FeConfigFactoryImpl are new per call.
     */
    private FilterEngineOneCmt createFilterEngine() {
      return new FilterEngineOneCmt(createFilterEngineManager(), createFeConfigFactory(), (FeatureFlags) featureFlagsProvider.get(), createSensorEngineManualStateManager());
    }

    private HardBrakeDetectorImpl createHardBrakeDetector() {
      return new HardBrakeDetectorImpl(createSensorEngineHardBrakeDetector(), (CoroutineScope) globalScopeProvider.get());
    }

    private InternalConfigExtensionsImpl createInternalConfigExtensions() {
      return new InternalConfigExtensionsImpl(context);
    }

    private OneCmtAuthStateChangeNotifierImpl createOneCmtAuthStateChangeNotifier() {
      return new OneCmtAuthStateChangeNotifierImpl(createAuthenticationManager(), createBroadcastSender());
    }

    /**
     * Each call creates a new instance from a freshly obtained AuthenticationManager plus the
     * cached scope and dispatchers. This is separate from the OneCmtSecretsProvider inside the
     * cached profile data store.
     */
    private OneCmtSecretsProvider createOneCmtSecretsProvider() {
      return new OneCmtSecretsProvider(createAuthenticationManager(), (CoroutineScope) globalScopeProvider.get(), (Dispatchers) dispatchersProvider.get());
    }

    private PassThruRequester createPassThruRequester() {
      return new PassThruRequester(context, (Configuration) sdkConfigurationProvider.get(), createOneCmtSecretsProvider());
    }

    /**
     * Counting through the helpers, one call creates three OneCmtSecretsProvider objects (two
     * inside createUserManagerOneCmt, one via the extra createPassThruRequester) and two
     * ProfileSetter objects (one inside the user manager, one passed here). All of them still read
     * the single cached profile data store and Configuration.
     */
    private ProfileManagerImpl createProfileManager() {
      return new ProfileManagerImpl(createUserManagerOneCmt(), (CoreProfileDataStore) profileDataStoreProvider.get(), (Configuration) sdkConfigurationProvider.get(), createPassThruRequester(), createDaysRemainingInTrialCalculator(), createStartRecordingDatePassedCalculator(), getProfileSetter());
    }

    /**
     * Uses the cached SensorEngineExt, so the enabler acts on the same extension object the
     * SwitchingTupleSink was built with.
     */
    private SensorEngineEnablerImpl createSensorEngineEnabler() {
      return new SensorEngineEnablerImpl(createAuthenticationManager(), (SensorEngineExt) sensorEngineExtProvider.get());
    }

    private FilterEngineManager createFilterEngineManager() {
      return SensorEngineModule_Companion_ProvideFilterEngineManagerFactory.provideFilterEngineManager((SensorEngine) sensorEngineProvider.get());
    }

    private HardBrakeDetector2 createSensorEngineHardBrakeDetector() {
      return SensorEngineModule_Companion_ProvideSensorEngineHardBrakeDetectorFactory.provideSensorEngineHardBrakeDetector((SensorEngine) sensorEngineProvider.get());
    }

    private ManualStateManager createSensorEngineManualStateManager() {
      return SensorEngineModule_Companion_ProvideSensorEngineManualStateManagerFactory.provideSensorEngineManualStateManager((SensorEngine) sensorEngineProvider.get());
    }

    /**
     * Called by both the tick-file wrapper and the upload config proxy. Each call runs the module
     * method again against the one cached SensorEngine.
     */
    private TickFileUploadManager createSensorEngineTickFileUploadManager() {
      return SensorEngineModule_Companion_ProvideSensorEngineTickFileUploadManagerFactory.provideSensorEngineTickFileUploadManager((SensorEngine) sensorEngineProvider.get());
    }

    private SensorEngineTickFileUploadManagerWrapperImpl createSensorEngineTickFileUploadManagerWrapper() {
      return new SensorEngineTickFileUploadManagerWrapperImpl(createSensorEngineTickFileUploadManager());
    }

    /**
     * Pairs a fresh CoroutineScope from createCoroutineScope with a new
     * InternalConfigExtensionsImpl and the engine's tick-file upload manager.
     */
    private SensorEngineUploadConfigProxyImpl createSensorEngineUploadConfigProxy() {
      return new SensorEngineUploadConfigProxyImpl(createCoroutineScope(), createInternalConfigExtensions(), createSensorEngineTickFileUploadManager());
    }

    private FlowSource createServerSync() {
      return OneCmtCoreModule_Companion_ProvideServerSyncFactory.provideServerSync(createCoreTmInternalApi());
    }

    /**
     * Order matters. Each factory receives the current value of the provider fields it is given. A
     * field passed before it is assigned would be captured as null, and the failure would only
     * appear at the first get(). New providers must be added after everything they depend on.
     */
    private void initialize(final Context context, final ServiceConfiguration serviceConfigurationParam) {
      this.contextProvider = InstanceFactory.create(context);
      this.serviceConfigurationProvider = InstanceFactory.create(serviceConfigurationParam);
      // DoubleCheck.provider wraps the factory so the first get() runs it and later calls return
      // the stored result. It is used here so that reading the Configuration through the context
      // never repeats.
      this.sdkConfigurationProvider = DoubleCheck.provider(SdkModule_Companion_ProvideConfigurationFactory.create(contextProvider));
      this.cmtCoreProvider = DoubleCheck.provider(OneCmtCoreModule_Companion_ProvideCmtCoreFactory.create(contextProvider, serviceConfigurationProvider, sdkConfigurationProvider));
      this.authenticationManagerProvider = OneCmtCoreModule_Companion_ProvideAuthenticationManagerFactory.create(cmtCoreProvider);
      this.globalScopeProvider = DoubleCheck.provider(CoroutineModule_ProvideGlobalScopeFactory.create());
      this.dispatchersProvider = DoubleCheck.provider(CoroutineModule_ProvideDispatchersFactory.create());
      // secretsProviderProvider is not wrapped in DoubleCheck.provider. It feeds only profileDataStoreProvider,
      // and its factory depends on authenticationManagerProvider, globalScopeProvider and
      // dispatchersProvider, which are assigned above.
      this.secretsProviderProvider = OneCmtSecretsProvider_Factory.create(authenticationManagerProvider, globalScopeProvider, dispatchersProvider);
      this.spSharedPrefsProvider = DoubleCheck.provider(SdkModule_Companion_ProvideSpSharedPrefsFactory.create(contextProvider));
      // Because the store is cached, the unscoped secretsProviderProvider is read once, when the
      // store is first built. The store keeps that one secrets provider.
      this.profileDataStoreProvider = DoubleCheck.provider(SdkModule_Companion_ProvideCoreProfileDataStoreFactory.create(contextProvider, secretsProviderProvider, spSharedPrefsProvider, sdkConfigurationProvider));
      this.appInfoManagerProvider = OneCmtCoreModule_Companion_ProvideAppInfoManagerFactory.create(cmtCoreProvider);
      this.sensorEngineIdProviderProvider = SensorEngineIdProviderImpl_Factory.create(authenticationManagerProvider, appInfoManagerProvider);
      this.okHttpClientProvider = OneCmtCoreModule_Companion_ProvideOkHttpClientFactory.create(cmtCoreProvider);
      this.coreTmInternalApiProvider = OneCmtCoreModule_Companion_ProvideCoreTmInternalApiFactory.create(cmtCoreProvider);
      this.sdkVersionsProvider = OneCmtCoreModule_Companion_ProvideSdkVersionsFactory.create(coreTmInternalApiProvider);
      this.sensorEngineSdkVersionsProvider = SensorEngineSdkVersionsImpl_Factory.create(sdkVersionsProvider);
      this.internalConfigExtensionsProvider = InternalConfigExtensionsImpl_Factory.create(contextProvider);
      this.sensorEngineSdkConfigurationProvider = DoubleCheck.provider(SensorEngineSdkConfigurationImpl_Factory.create(internalConfigExtensionsProvider));
      // The two parameterless factories are cast to the raw Provider type so they fit the
      // parameter list alongside the typed providers.
      this.sensorEngineFactoryProvider = SensorEngineFactoryImpl_Factory.create(contextProvider, sensorEngineIdProviderProvider, okHttpClientProvider, (Provider) SensorEngineNetworkErrorExtractorImpl_Factory.create(), (Provider) SensorEngineOneCmtCoreLogger_Factory.create(), sensorEngineSdkVersionsProvider, sensorEngineSdkConfigurationProvider);
      this.featureFlagsProvider = DoubleCheck.provider(FeatureFlagsImpl_Factory.create(internalConfigExtensionsProvider));
      this.sensorEngineConfigFactoryProvider = SensorEngineConfigFactoryImpl_Factory.create(serviceConfigurationProvider, internalConfigExtensionsProvider, featureFlagsProvider);
      // The engine depends on both the engine factory and the config factory, which in turn need
      // the identity, HTTP client, versions, SDK configuration and feature-flag providers assigned
      // above.
      this.sensorEngineProvider = DoubleCheck.provider(SensorEngineModule_Companion_ProvideSensorEngineFactory.create(sensorEngineFactoryProvider, sensorEngineConfigFactoryProvider));
      this.sensorEngineExtImplProvider = SensorEngineExtImpl_Factory.create(sensorEngineProvider);
      // From here on every consumer uses this wrapped provider, so all of them get the same
      // SensorEngineExtImpl.
      this.sensorEngineExtProvider = DoubleCheck.provider(sensorEngineExtImplProvider);
      this.serviceIntentFactoryProvider = ServiceIntentFactoryImpl_Factory.create(serviceConfigurationProvider);
      this.serviceStarterImplProvider = ServiceStarterImpl_Factory.create(contextProvider, sdkConfigurationProvider, serviceIntentFactoryProvider);
      this.serviceStarterProvider = DoubleCheck.provider(serviceStarterImplProvider);
      // The unblocker is given an unscoped receiver factory, so each unblocker gets its own
      // ForegroundLauncherTriggerReceiver.
      this.android12ForegroundServiceUnblockerProvider = Android12ForegroundServiceUnblocker_Factory.create(contextProvider, ForegroundLauncherTriggerReceiver_Factory.create());
      // The Android12 launcher factory is unscoped, but the cached
      // foregroundServiceLauncherProvider below reads it only on its first get().
      this.android12ForegroundServiceLauncherProvider = Android12ForegroundServiceLauncher_Factory.create(contextProvider, android12ForegroundServiceUnblockerProvider, serviceStarterProvider, internalConfigExtensionsProvider, serviceIntentFactoryProvider, dispatchersProvider, (Provider) TimeProviderImpl_Factory.create());
      this.alwaysLaunchingForegroundServiceLauncherProvider = AlwaysLaunchingForegroundServiceLauncher_Factory.create(serviceStarterProvider);
      this.foregroundServiceLauncherProvider = DoubleCheck.provider(SdkModule_Companion_GetForegroundServiceLauncherFactory.create(contextProvider, android12ForegroundServiceLauncherProvider, alwaysLaunchingForegroundServiceLauncherProvider, NoOpForegroundServiceLauncher_Factory.create()));
      this.workManagerProvider = SdkModule_Companion_GetWorkManagerFactory.create(contextProvider);
      this.btScan8WorkSchedulerProvider = BtScan8WorkSchedulerImpl_Factory.create(workManagerProvider);
      this.tagEnvProvider = TagEnvImpl_Factory.create(contextProvider);
      this.btScanExtensionsProvider = BtScanExtensionsImpl_Factory.create(contextProvider);
      this.btScan8ConnectionUtilityProvider = BtScan8ConnectionUtilityImpl_Factory.create(contextProvider, tagEnvProvider, btScanExtensionsProvider);
      this.localBroadcastManagerProvider = DoubleCheck.provider(SdkModule_Companion_ProvideLocalBroadcastManagerFactory.create(contextProvider));
      // Shares the cached LocalBroadcastManager and global scope, but takes an unscoped connection
      // utility, so it gets its own BtScan8ConnectionUtilityImpl.
      this.btPersistentScanControllerProvider = BtReactivePlanterImpl_Factory.create(btScan8ConnectionUtilityProvider, contextProvider, localBroadcastManagerProvider, globalScopeProvider);
      this.defaultCoreEnvProvider = DefaultCoreEnv_Factory.create(contextProvider);
      // The error converter factory is cast to raw Provider like the other parameterless factories
      // above.
      this.btScan8BootstrapperProvider = BtScan8Bootstrapper_Factory.create(btScan8WorkSchedulerProvider, btScan8ConnectionUtilityProvider, btPersistentScanControllerProvider, authenticationManagerProvider, defaultCoreEnvProvider, tagEnvProvider, globalScopeProvider, (Provider) OneCmtErrorConverterImpl_Factory.create(), dispatchersProvider);
      this.legacyBtScanBootstrapperProvider = LegacyBtScanBootstrapperFactory_Factory.create(defaultCoreEnvProvider, tagEnvProvider, btScan8WorkSchedulerProvider);
      this.btScanBootstrapperProvider = DoubleCheck.provider(SdkModule_Companion_GetBtScanBootstrapperFactory.create(internalConfigExtensionsProvider, btScan8BootstrapperProvider, legacyBtScanBootstrapperProvider));
      this.btPersistentScanStateImplProvider = BtPersistentScanStateImpl_Factory.create(internalConfigExtensionsProvider);
      this.btOffConnectionStateProvider = DoubleCheck.provider(SdkModule_Companion_ProvideBtOffConnectionStateFactory.create(btPersistentScanStateImplProvider, NoOpBtPersistentScanState_Factory.create()));
      this.filterEngineManagerProvider = SensorEngineModule_Companion_ProvideFilterEngineManagerFactory.create(sensorEngineProvider);
      this.feConfigFactoryProvider = FeConfigFactoryImpl_Factory.create(spSharedPrefsProvider);
      this.sensorEngineManualStateManagerProvider = SensorEngineModule_Companion_ProvideSensorEngineManualStateManagerFactory.create(sensorEngineProvider);
      // Unscoped, so every get() builds a new FilterEngineOneCmt; only the cached switching sink
      // below keeps one.
      this.filterEngineOneCmtProvider = FilterEngineOneCmt_Factory.create(filterEngineManagerProvider, feConfigFactoryProvider, featureFlagsProvider, sensorEngineManualStateManagerProvider);
      this.switchingTupleSinkProvider = DoubleCheck.provider(SwitchingTupleSink_Factory.create(sensorEngineExtProvider, filterEngineOneCmtProvider));
      this.userManagerProvider = SdkModule_Companion_ProvideUserManagerFactory.create(contextProvider);
      this.spPersistedSharedPrefsProvider = DoubleCheck.provider(SdkModule_Companion_ProvideSpPersistedSharedPrefsFactory.create(contextProvider));
      this.lookupCmsProvider = SdkModule_Companion_ProvideCmsProviderFactory.create(contextProvider);
      this.configTupleFactoryProvider = ConfigTupleFactoryImpl_Factory.create(userManagerProvider, sdkConfigurationProvider, spSharedPrefsProvider, spPersistedSharedPrefsProvider, lookupCmsProvider, contextProvider);
      // Assigned last because it needs configTupleFactoryProvider and switchingTupleSinkProvider,
      // the last two dependency chains set up above.
      this.tupleWriterProvider = DoubleCheck.provider(TupleWriterImpl_Factory.create(internalConfigExtensionsProvider, switchingTupleSinkProvider, contextProvider, configTupleFactoryProvider));
    }

    @Override
    public OneCmtAuthStateChangeNotifier getAuthStateChangeNotifier() {
      // Builds a new notifier with its own BroadcastSenderImpl on every call.
      return createOneCmtAuthStateChangeNotifier();
    }

    @Override
    public BtPersistentScanState getBtPersistentScanState() {
      // The fields are typed Provider, so each get() result is cast. If the provider ever yields a
      // different type, this getter throws ClassCastException.
      return (BtPersistentScanState) btOffConnectionStateProvider.get();
    }

    @Override
    public BtScan8ConnectionUtility getBtScan8ConnectionUtility() {
      // Returns a new utility each time; see createBtScan8ConnectionUtility for how it differs
      // from the bootstrapper's instance.
      return createBtScan8ConnectionUtility();
    }

    @Override
    public BtScanBootstrapper getBtScanBootstrapper() {
      return (BtScanBootstrapper) btScanBootstrapperProvider.get();
    }

    @Override
    public ConfigTupleFactory getConfigTupleFactory() {
      // A new ConfigTupleFactoryImpl per call, separate from the one configTupleFactoryProvider
      // gave the cached TupleWriter.
      return createConfigTupleFactory();
    }

    @Override
    public FeatureFlags getFeatureFlags() {
      // Returns the same cached FeatureFlags object that the filter engines and the sensor engine
      // config factory received.
      return (FeatureFlags) featureFlagsProvider.get();
    }

    @Override
    public FilterEngineInterface getFilterEngine() {
      // Every call returns a distinct FilterEngineOneCmt built around the shared engine's
      // managers.
      return createFilterEngine();
    }

    @Override
    public HardBrakeDetector getHardBrakeDetector() {
      // Each call builds a new detector around the shared engine's hard-brake detector and the
      // cached global scope.
      return createHardBrakeDetector();
    }

    @Override
    public LogoutDataReset getLogoutDataReset() {
      return createDrivewellLogoutDataReset();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
      // Calls the module method directly on the cached CmtCore instead of going through
      // okHttpClientProvider. Both routes start from the same CmtCore.
      return OneCmtCoreModule_Companion_ProvideOkHttpClientFactory.provideOkHttpClient((CmtCore) cmtCoreProvider.get());
    }

    @Override
    public ProfileManager getProfileManager() {
      // See createProfileManager for the number of secrets providers and profile setters one call
      // builds.
      return createProfileManager();
    }

    @Override
    public ProfileSetter getProfileSetter() {
      // Builds a new ProfileSetter on each call, including the calls made inside
      // createUserManagerOneCmt and createProfileManager. All of them write through the one cached
      // profile data store.
      return new ProfileSetter((CoreProfileDataStore) profileDataStoreProvider.get(), (Configuration) sdkConfigurationProvider.get());
    }

    @Override
    public SecretsProvider getSecretsProvider() {
      // Each caller gets its own OneCmtSecretsProvider, not the one held by the cached profile
      // data store.
      return createOneCmtSecretsProvider();
    }

    @Override
    public SensorEngineEnabler getSensorEngineEnabler() {
      return createSensorEngineEnabler();
    }

    @Override
    public SensorEngineSdkConfigRefresher getSensorEngineSdkConfigRefresher() {
      // Returns the cached SensorEngineSdkConfigurationImpl, cast to the refresher type. This is
      // the object passed to the sensor engine factory, so a refresh through it reaches the
      // configuration the engine was built with.
      return (SensorEngineSdkConfigRefresher) sensorEngineSdkConfigurationProvider.get();
    }

    @Override
    public SensorEngineUploadConfigProxy getSensorEngineUploadConfigProxy() {
      // Builds a new proxy, and with it a new CoroutineScope, on every call.
      return createSensorEngineUploadConfigProxy();
    }

    @Override
    public ServerTimeUpdater getServerTimeUpdater() {
      return createServerTimeUpdater();
    }

    @Override
    public ServiceIntentFactory getServiceIntentFactory() {
      // Returns a new ServiceIntentFactoryImpl, separate from the serviceIntentFactoryProvider
      // instances that the service starter and Android12 launcher use.
      return createServiceIntentFactory();
    }

    @Override
    public ForegroundServiceLauncher getServiceLauncher() {
      // Returns the launcher chosen on the first get(); see foregroundServiceLauncherProvider.
      return (ForegroundServiceLauncher) foregroundServiceLauncherProvider.get();
    }

    @Override
    public ServiceStarter getServiceStarter() {
      return (ServiceStarter) serviceStarterProvider.get();
    }

    @Override
    public SessionActivatorHelper getSessionActivatorHelper() {
      // Wraps a newly obtained session activator from createSessionActivator on each call.
      return new SessionActivatorHelper(createSessionActivator());
    }

    @Override
    public SwitchingTupleSink getSwitchingTupleSink() {
      // Returns the cached sink, the same one the cached TupleWriter received.
      return (SwitchingTupleSink) switchingTupleSinkProvider.get();
    }

    @Override
    public TagMuleManager getTagMuleManager() {
      return createTagMuleManager();
    }

    @Override
    public TagScanLogger getTagScanLogger() {
      // New logger per call, always backed by the single cached TupleWriter.
      return createTagScanLogger();
    }

    @Override
    public TagWhitelistLogOnAuthUtility getTagWhitelistLogOnAuthUtility() {
      return createTagWhitelistLogOnAuthUtility();
    }

    @Override
    public TagWhitelistManager getTagWhitelistManager() {
      return createTagWhitelistManager();
    }

    @Override
    public SensorEngineTickFileUploadManagerWrapper getTickFileUploader() {
      // The wrapper is new per call and gets its upload manager from the shared SensorEngine.
      return createSensorEngineTickFileUploadManagerWrapper();
    }

    @Override
    public TupleWriter getTupleWriter() {
      return (TupleWriter) tupleWriterProvider.get();
    }

    @Override
    public UserManagerInterface getUserManager() {
      // Returns a new UserManagerOneCmt each time; see createUserManagerOneCmt for the objects
      // built per call.
      return createUserManagerOneCmt();
    }
  }
}
