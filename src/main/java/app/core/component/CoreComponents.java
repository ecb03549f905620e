/*
 * Builds the SDK core object graph by hand, in the Dagger style: factory() hands out a
 * FactoryImpl, whose create rejects a null configuration or context and then constructs
 * CoreComponentImpl. That constructor stores both arguments and calls initialize, which wires one
 * Provider per field. Many providers are wrapped in DoubleCheck, so each of those yields one
 * cached instance, while the rest build a new object on every get(). The CoreComponent getters
 * either return a cached instance or assemble a fresh object per call, sharing the cached
 * database, clock and event bus.
 */
package app.core.component;

import android.content.Context;

import com.talvario.mobilesdk.core.internal.EventBusFactory;

import com.talvario.mobilesdk.core.api.CmtCoreConfiguration;
import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager;
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;
import com.talvario.mobilesdk.core.internal.AuthenticationManagerFactory;
import com.talvario.mobilesdk.core.internal.CoreDatabaseDaoFactory;
import com.talvario.mobilesdk.core.internal.RequestSignerFactory;
import com.talvario.mobilesdk.core.internal.RetrofitServiceFactory;
import com.talvario.mobilesdk.core.internal.database.CoreDatabase;
import com.talvario.mobilesdk.core.internal.RepositoryFactory;
import com.talvario.mobilesdk.core.internal.CoreDatabaseDatabaseFactory;
import com.talvario.mobilesdk.core.internal.AuthInterceptorFactory;
import com.talvario.mobilesdk.core.internal.OkHttpClientFactory;
import com.talvario.mobilesdk.core.internal.LongEventBus;
import com.talvario.mobilesdk.core.internal.ContentResolverFactory;
import com.talvario.mobilesdk.core.internal.EventFlowProvider;
import com.talvario.mobilesdk.core.internal.SessionRefreshApi;
import com.talvario.mobilesdk.core.internal.SessionTokenDao;
import com.talvario.mobilesdk.core.internal.SessionTokenDaoFactory;
import com.talvario.mobilesdk.core.internal.NetworkInterceptorFactory;
import com.talvario.mobilesdk.core.internal.PackageInfoFactory;
import com.talvario.mobilesdk.core.internal.ContentResolverFactory2;
import com.talvario.mobilesdk.core.internal.OkHttpClientModule;
import com.talvario.mobilesdk.core.internal.PackageInfoFactory2;
import com.talvario.mobilesdk.core.internal.network.common.interceptor.InterceptorProvider;
import com.talvario.mobilesdk.core.internal.ApiLoggerFactory;
import com.talvario.mobilesdk.core.internal.EventUploader;
import com.talvario.mobilesdk.core.internal.PreferencesModule;
import com.talvario.mobilesdk.core.internal.ApiInfoFactory;
import com.talvario.mobilesdk.core.internal.FlowSource;
import com.talvario.mobilesdk.core.internal.StringFactory;
import com.talvario.mobilesdk.core.internal.TimeSourceModule;
import com.talvario.mobilesdk.core.internal.SessionTokenRepositoryImpl;
import com.talvario.mobilesdk.core.internal.LoginApiFactory;
import com.talvario.mobilesdk.core.internal.ServerTimePublisherFactory;
import com.talvario.mobilesdk.core.internal.AppInfoManagerFactory;
import com.talvario.mobilesdk.core.internal.SessionModule;
import com.talvario.mobilesdk.core.internal.InterceptorFactory;
import com.talvario.mobilesdk.core.internal.AuthManagerFactory;
import com.talvario.mobilesdk.core.internal.KeyValueStore;
import com.talvario.mobilesdk.core.internal.RepositoryFactory2;
import com.talvario.mobilesdk.core.internal.ServiceFactory;
import com.talvario.mobilesdk.core.internal.HttpClientFactory;
import com.talvario.mobilesdk.core.internal.DatabaseFactory;
import com.talvario.mobilesdk.core.internal.SessionManagerFactory;
import com.talvario.mobilesdk.core.internal.StringCipher;
import com.talvario.mobilesdk.core.internal.InterceptedHttpClientFactory;
import com.talvario.mobilesdk.core.internal.Resettable;
import com.talvario.mobilesdk.core.internal.IdentityFactory;
import com.talvario.mobilesdk.core.internal.AppInfoManagerProviderFactory;
import com.talvario.mobilesdk.core.internal.SecondaryPreferencesModule;
import com.talvario.mobilesdk.core.internal.ApiLoggerFactory_Factory;

import com.talvario.mobilesdk.core.internal.LongEventBusFactory;

import okhttp3.OkHttpClient;

import com.talvario.mobilesdk.core.internal.PiiRedacterFactory;
import com.talvario.mobilesdk.core.internal.JsonConverterFactoryProvider;
import com.talvario.mobilesdk.core.internal.ApiScopeFactory;
import com.talvario.mobilesdk.core.internal.DispatchersFactory;
import com.talvario.mobilesdk.core.internal.SessionScopeFactory;
import com.talvario.mobilesdk.core.internal.DigestProviderFactory;
import com.talvario.mobilesdk.core.internal.KeystoreCipherFactory;
import com.talvario.mobilesdk.core.internal.CoreVersionNameFactory;

import com.talvario.mobilesdk.core.internal.SdkVersionRegistryFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dagger.internal.InstanceFactory;
import dagger.internal.DoubleCheck;
import com.talvario.mobilesdk.core.internal.util.ProviderFactory;
import dagger.internal.DelegateFactory;
import com.talvario.mobilesdk.core.internal.RetrofitFactory;
import com.talvario.mobilesdk.core.internal.session.SessionAuthenticator;
import com.talvario.mobilesdk.core.internal.session.SessionRepositoryImpl;

public abstract class CoreComponents
{
  /**
   * Each call returns a new FactoryImpl; it holds no state, so any one is as good as another.
   */
  public static CoreComponent.Factory factory()
  {
    return new FactoryImpl();
  }

  public static final class FactoryImpl
          implements CoreComponent.Factory
  {
    /**
     * Private, so instances come only from CoreComponents.factory().
     */
    private FactoryImpl() {}

    @Override
    public final CoreComponent create(CmtCoreConfiguration paramCmtCoreConfiguration, Context paramContext)
    {
      // Both checks run before any wiring, so a null argument fails here with a
      // NullPointerException instead of later, deep inside a provider.
      Preconditions.checkNotNull(paramCmtCoreConfiguration);
      Preconditions.checkNotNull(paramContext);
      return new CoreComponentImpl(paramCmtCoreConfiguration, paramContext);
    }
  }

  /**
   * Holds the provider graph for one configuration and context; two instances hold two independent
   * sets of cached singletons, including separate cached database instances.
   */
  public static final class CoreComponentImpl
          implements CoreComponent
  {
    private Provider apiClient;
    private Provider appConfig;
    private Provider appInfoManager;
    private Provider authenticationCore;
    private Provider authenticationManager;
    private Provider cacheRepository;
    private Provider clock;
    private Provider configurationProvider;
    private Provider contextProvider;
    private Provider database;
    private Provider deviceInfoProvider;
    private Provider deviceInfoSource;
    private Provider deviceStatus;
    private Provider dispatcher;
    private Provider eventCache;
    private Provider eventDao;
    private Provider eventQueue;
    private Provider eventSender;
    private Provider httpClient;
    private Provider interceptorChain;
    private Provider logger;
    private Provider networkClient;
    private Provider networkMonitor;
    private Provider preferences;
    private Provider preferencesStore;
    private Provider requestFactory;
    private Provider retrofit;
    private final CmtCoreConfiguration configuration;
    /**
     * Read directly by getUserStore to build both preference sources on each call.
     */
    private final Context context;
    private final CoreComponentImpl self;
    private Provider sessionSync;
    private Provider sessionTracker;
    private Provider syncWorker;
    private Provider tokenStore;
    private Provider tripDao;
    private Provider tripDetector;
    private Provider urlProvider;
    private Provider userDao;
    private Provider userStore;
    private Provider workScheduler;


    private CoreComponentImpl(CmtCoreConfiguration paramCmtCoreConfiguration, Context paramContext)
    {
      this.self = this;
      this.context = paramContext;
      this.configuration = paramCmtCoreConfiguration;
      initialize(paramCmtCoreConfiguration, paramContext);
    }

    /**
     * Order matters here: each factory captures the Provider objects passed to it at construction,
     * so a field must be assigned before any later line hands it on, or it is captured as null.
     * The one dependency cycle is broken with a DelegateFactory.
     */
    private void initialize(CmtCoreConfiguration paramCmtCoreConfiguration, Context paramContext)
    {
      this.configurationProvider = InstanceFactory.create(paramCmtCoreConfiguration);
      dagger.internal.Factory localFactory = InstanceFactory.create(paramContext);
      this.contextProvider = localFactory;
      // Wrapped in DoubleCheck, so the database is built on the first get(), and that one instance
      // is shared by every DAO factory, by createUserDao and by getUserStore.
      this.database = DoubleCheck.provider(new DatabaseFactory(localFactory));
      // Not scoped: userStore, tripDao and eventDao produce a new object on each get(), each built
      // from the one cached database provider.
      this.userStore = new CoreDatabaseDatabaseFactory(this.database);
      Provider localProvider1 = new CoreDatabaseDaoFactory(this.database);
      this.tripDao = localProvider1;
      this.eventDao = new RepositoryFactory(this.userStore, localProvider1);
      this.eventCache = new ContentResolverFactory(this.contextProvider);
      this.cacheRepository = new ContentResolverFactory2(this.eventCache);
      this.preferences = new StringFactory(this.contextProvider);
      // Unscoped; within this graph the cached apiClient is its only consumer.
      Provider localProvider2 = new RequestSignerFactory(DigestProviderFactory.getInstance(), this.cacheRepository, this.preferences);
      this.syncWorker = localProvider2;
      this.apiClient = DoubleCheck.provider(new AppInfoManagerFactory(DispatchersFactory.getInstance(), this.eventDao, localProvider2));
      this.preferencesStore = new PackageInfoFactory(this.contextProvider);
      this.urlProvider = new PackageInfoFactory2(this.preferencesStore);
      // A cached singleton used twice: inside ApiInfoFactory and, as-is, by getTripRecorder, so
      // both see the same object.
      this.clock = DoubleCheck.provider(SdkVersionRegistryFactory.getInstance());
      Provider localProvider3 = new ApiInfoFactory(this.configurationProvider, CoreVersionNameFactory.getInstance(), this.urlProvider, this.clock);
      this.requestFactory = localProvider3;
      // Combines the configuration, the cached apiClient and the unscoped requestFactory; only
      // retrofit consumes it, and retrofit caches the first result.
      this.networkClient = new NetworkInterceptorFactory(this.configurationProvider, this.apiClient, localProvider3, ProviderFactory.getInstance());
      this.retrofit = DoubleCheck.provider(new OkHttpClientFactory(this.configurationProvider, this.networkClient));
      this.userDao = new SessionTokenDaoFactory(this.database);
      // tokenStore and userDao are unscoped, and createTokenStore and createUserDao rebuild the
      // same pair directly without going through these providers.
      this.tokenStore = new RepositoryFactory2(DispatchersFactory.getInstance(), this.userDao);
      // Created empty so it can be passed to RetrofitServiceFactory before its own dependencies
      // exist; calling get() on it before setDelegate runs would throw.
      DelegateFactory localDelegatingProvider = new DelegateFactory();
      this.httpClient = localDelegatingProvider;
      // A second client chain, built from retrofit and the shared interceptor provider. It feeds
      // logger and does not depend on the session interceptor, so it sits outside the cycle.
      Provider localProvider4 = DoubleCheck.provider(new HttpClientFactory(this.retrofit, InterceptorProvider.getInstance()));
      this.interceptorChain = localProvider4;
      this.dispatcher = DoubleCheck.provider(JsonConverterFactoryProvider.getInstance());
      this.logger = DoubleCheck.provider(new RetrofitFactory(this.configurationProvider, localProvider4, this.dispatcher));
      // eventQueue reads httpClient lazily, and the delegate is set before initialize returns, so
      // any get() made after construction finds it in place.
      this.eventQueue = DoubleCheck.provider(new RetrofitServiceFactory(this.httpClient, this.logger));
      Provider localProvider5 = DoubleCheck.provider(new ServiceFactory(this.eventQueue));
      this.eventSender = localProvider5;
      // Being unscoped, this provider caches nothing, so consumers calling get() separately do not
      // share one object through it.
      this.sessionSync = new SessionManagerFactory(DispatchersFactory.getInstance(), this.tokenStore, localProvider5);
      Provider localProvider6 = new InterceptorFactory(this.sessionSync);
      this.sessionTracker = localProvider6;
      Provider localProvider7 = DoubleCheck.provider(LongEventBusFactory.getInstance());
      this.deviceInfoSource = localProvider7;
      this.deviceInfoProvider = new ServerTimePublisherFactory(localProvider7);
      this.deviceStatus = new IdentityFactory(this.deviceInfoProvider);
      // The cycle runs from httpClient to eventQueue, eventSender, sessionSync and sessionTracker,
      // and then to the intercepted client below, which needs sessionTracker; deviceStatus also
      // brings the shared event bus into that same client.
      Provider localProvider8 = this.httpClient;
      // the HTTP client provider is created up front and only now pointed at its real factory
      DelegateFactory.setDelegate(localProvider8, DoubleCheck.provider(new InterceptedHttpClientFactory(this.retrofit, localProvider6, InterceptorProvider.getInstance(), this.deviceStatus)));
      this.workScheduler = new SessionScopeFactory(DispatchersFactory.getInstance());
      // tripDetector takes logger, which is built on the client chain that has no session
      // interceptor.
      this.tripDetector = DoubleCheck.provider(new LoginApiFactory(this.logger));
      this.appConfig = DoubleCheck.provider(EventBusFactory.getInstance());
      // Cached, so every get() on it, whether here, in authenticationManager's factory or in
      // createSessionManager, returns the same object.
      this.authenticationCore = DoubleCheck.provider(new AuthManagerFactory(DispatchersFactory.getInstance(), this.workScheduler, this.tripDetector, this.sessionSync, this.appConfig));
      this.networkMonitor = DoubleCheck.provider(PiiRedacterFactory.getInstance());
      ApiScopeFactory localProvider10 = ApiScopeFactory.getInstance();
      // networkMonitor is the same cached object that getSessionStore reads and casts to
      // StringCipher.
      this.authenticationManager = DoubleCheck.provider(new AuthenticationManagerFactory(this.authenticationCore, ApiLoggerFactory_Factory.create(), this.networkMonitor, localProvider10));
      this.appInfoManager = DoubleCheck.provider(new AppInfoManagerProviderFactory(this.apiClient, ApiLoggerFactory_Factory.create()));
    }

    private SessionAuthenticator createSessionManager()
    {
      // Builds a fresh authenticator on each call: a new session repository chain from
      // createSessionSync, paired with the cached authenticationCore cast to
      // AuthenticationManager.
      return new SessionAuthenticator(createSessionSync(), (AuthenticationManager)this.authenticationCore.get());
    }

    private SessionRepositoryImpl createSessionSync()
    {
      // Constructs the repository directly rather than through sessionSync; only the cached
      // eventSender and the database beneath it are shared with the provider graph.
      return new SessionRepositoryImpl(DispatchersFactory.provide(), createTokenStore(), (SessionRefreshApi)this.eventSender.get());
    }

    private SessionTokenDao createUserDao()
    {
      // A new DAO on each call, but always from the cached database, so every DAO made here reads
      // the same database instance.
      return SessionTokenDaoFactory.provideSessionTokenDao((CoreDatabase)this.database.get());
    }

    private SessionTokenRepositoryImpl createTokenStore()
    {
      return new SessionTokenRepositoryImpl(DispatchersFactory.provide(), createUserDao());
    }

    @Override
    public final AppInfoManager getAppInfoManager()
    {
      // Returns the cached instance, and the apiClient behind it is also a singleton.
      return (AppInfoManager)this.appInfoManager.get();
    }

    @Override
    public final EventFlowProvider getAppConfig()
    {
      return (EventFlowProvider)this.appConfig.get();
    }

    @Override
    public final AuthenticationManager getAuthenticationManager()
    {
      return (AuthenticationManager)this.authenticationManager.get();
    }

    @Override
    public final FlowSource getDeviceInfo()
    {
      // Wraps the cached LongEventBus on each call; the same bus feeds deviceStatus, which is part
      // of the intercepted HTTP client.
      return TimeSourceModule.Companion.provideTimeSource((LongEventBus)this.deviceInfoSource.get());
    }

    /**
     * The client it starts from is the cached delegate set in initialize, so repeated calls begin
     * with one OkHttpClient instance.
     */
    @Override
    public final OkHttpClient getHttpClient()
    {
      // The provider's client is passed through OkHttpClientModule on each call, not returned directly.
      return OkHttpClientModule.Companion.provideOkHttpClient((OkHttpClient)this.httpClient.get());
    }

    @Override
    public final EventUploader getSessionStore()
    {
      // Each call builds a new authenticator chain and a new ApiLoggerFactory; only
      // networkMonitor, authenticationCore, eventSender and the database are reused.
      return AuthInterceptorFactory.provideAuthInterceptor(createSessionManager(), new ApiLoggerFactory(), (StringCipher)this.networkMonitor.get());
    }

    @Override
    public final KeyValueStore getTripRecorder()
    {
      // Hands out the same cached object that ApiInfoFactory received in initialize.
      return (KeyValueStore)this.clock.get();
    }

    @Override
    public final Resettable getUserStore()
    {
      // Builds a new repository on each call from two preference sources read from context, the
      // cached database, a cipher and dispatchers. Results are not kept, so callers get separate
      // objects over the same database.
      return SessionModule.provideSessionRepository(PreferencesModule.providePreferences(this.context), SecondaryPreferencesModule.providePreferences(this.context), (CoreDatabase)this.database.get(), KeystoreCipherFactory.provide(), DispatchersFactory.provide());
    }
  }
}
