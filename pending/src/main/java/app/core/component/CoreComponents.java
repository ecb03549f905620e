package app.core.component;

import android.content.Context;

import appconfig.AppConfigProvider;

import com.talvario.mobilesdk.core.api.CmtCoreConfiguration;
import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager;
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;
import com.talvario.mobilesdk.core.internal.b0_2;
import com.talvario.mobilesdk.core.internal.b1_2;
import com.talvario.mobilesdk.core.internal.b2_2;
import com.talvario.mobilesdk.core.internal.c2_2;
import com.talvario.mobilesdk.core.internal.database.CoreDatabase;
import com.talvario.mobilesdk.core.internal.e1_2;
import com.talvario.mobilesdk.core.internal.f1_2;
import com.talvario.mobilesdk.core.internal.g0_2;
import com.talvario.mobilesdk.core.internal.g2_2;
import com.talvario.mobilesdk.core.internal.h2_2;
import com.talvario.mobilesdk.core.internal.h_2;
import com.talvario.mobilesdk.core.internal.i2_2;
import com.talvario.mobilesdk.core.internal.j0_2;
import com.talvario.mobilesdk.core.internal.k0_2;
import com.talvario.mobilesdk.core.internal.k1_2;
import com.talvario.mobilesdk.core.internal.k2_2;
import com.talvario.mobilesdk.core.internal.l;
import com.talvario.mobilesdk.core.internal.l1_2;
import com.talvario.mobilesdk.core.internal.n2_2;
import com.talvario.mobilesdk.core.internal.n_2;
import com.talvario.mobilesdk.core.internal.network.common.interceptor.e_2;
import com.talvario.mobilesdk.core.internal.o0_2;
import com.talvario.mobilesdk.core.internal.o2_2;
import com.talvario.mobilesdk.core.internal.o_2;
import com.talvario.mobilesdk.core.internal.p0_2;
import com.talvario.mobilesdk.core.internal.p1_2;
import com.talvario.mobilesdk.core.internal.p_2;
import com.talvario.mobilesdk.core.internal.q2_2;
import com.talvario.mobilesdk.core.internal.r0_2;
import com.talvario.mobilesdk.core.internal.r1_2;
import com.talvario.mobilesdk.core.internal.r2_2;
import com.talvario.mobilesdk.core.internal.s0_2;
import com.talvario.mobilesdk.core.internal.s_2;
import com.talvario.mobilesdk.core.internal.t1_2;
import com.talvario.mobilesdk.core.internal.t2;
import com.talvario.mobilesdk.core.internal.u0_2;
import com.talvario.mobilesdk.core.internal.v0_2;
import com.talvario.mobilesdk.core.internal.v1_2;
import com.talvario.mobilesdk.core.internal.v2_2;
import com.talvario.mobilesdk.core.internal.w0_2;
import com.talvario.mobilesdk.core.internal.w2_2;
import com.talvario.mobilesdk.core.internal.w_2;
import com.talvario.mobilesdk.core.internal.x1_2;
import com.talvario.mobilesdk.core.internal.x_2;
import com.talvario.mobilesdk.core.internal.y1_2;
import com.talvario.mobilesdk.core.internal.y_2;
import com.talvario.mobilesdk.core.internal.z1_2;

import eventbus.LongEventBusProvider;

import okhttp3.OkHttpClient;

import providers.CipherProvider;
import providers.ClientSettingsProvider;
import providers.ContactSupportRepository;
import providers.DispatcherProvider;
import providers.DriveGeocoderSyncher;
import providers.DriveListThumbnailsSyncher;
import providers.StoreSettingsProvider;
import providers.StringProvider;

import time.ClockProvider;

public abstract class CoreComponents
{
  /**
   * Every call returns a new factory, and the factory holds no state of its own.
   */
  public static CoreComponent.Factory factory()
  {
    return new FactoryImpl();
  }

  public static final class FactoryImpl
          implements CoreComponent.Factory
  {
    /**
     * The private constructor means FactoryImpl is only created through CoreComponents.factory().
     */
    private FactoryImpl() {}

    @Override
    public final CoreComponent create(CmtCoreConfiguration paramCmtCoreConfiguration, Context paramContext)
    {
      ya.e_2.b(paramCmtCoreConfiguration);
      ya.e_2.b(paramContext);
      return new CoreComponentImpl(paramCmtCoreConfiguration, paramContext);
    }
  }

  /**
   * Holds one provider per dependency. Several getters wrap the provider's value or build new
   * objects on each call, so two calls need not return the same instance.
   */
  public static final class CoreComponentImpl
          implements CoreComponent
  {
    private nb.a_2 apiClient;
    private nb.a_2 appConfig;
    private nb.a_2 appInfoManager;
    private nb.a_2 authenticationCore;
    private nb.a_2 authenticationManager;
    private nb.a_2 cacheRepository;
    private nb.a_2 clock;
    private nb.a_2 configurationProvider;
    private nb.a_2 contextProvider;
    private nb.a_2 database;
    private nb.a_2 deviceInfoProvider;
    private nb.a_2 deviceInfoSource;
    private nb.a_2 deviceStatus;
    private nb.a_2 dispatcher;
    private nb.a_2 eventCache;
    private nb.a_2 eventDao;
    private nb.a_2 eventQueue;
    private nb.a_2 eventSender;
    private nb.a_2 httpClient;
    private nb.a_2 interceptorChain;
    private nb.a_2 logger;
    private nb.a_2 networkClient;
    private nb.a_2 networkMonitor;
    private nb.a_2 preferences;
    private nb.a_2 preferencesStore;
    private nb.a_2 requestFactory;
    private nb.a_2 retrofit;
    private final CmtCoreConfiguration configuration;
    private final Context context;
    private final CoreComponentImpl self;
    private nb.a_2 sessionSync;
    private nb.a_2 sessionTracker;
    private nb.a_2 syncWorker;
    private nb.a_2 tokenStore;
    private nb.a_2 tripDao;
    private nb.a_2 tripDetector;
    private nb.a_2 urlProvider;
    private nb.a_2 userDao;
    private nb.a_2 userStore;
    private nb.a_2 workScheduler;


    /**
     * The configuration and context fields are set before initialize runs. getUserStore reads the
     * context field later, so the Context passed in stays referenced while the component lives.
     */
    private CoreComponentImpl(CmtCoreConfiguration paramCmtCoreConfiguration, Context paramContext)
    {
      this.self = this;
      this.context = paramContext;
      this.configuration = paramCmtCoreConfiguration;
      initialize(paramCmtCoreConfiguration, paramContext);
    }

    /**
     * Each provider is built only from fields assigned above it. If a line moves above the
     * assignment of a field it reads, that constructor gets null, because Java passes the field's
     * current value.
     */
    private void initialize(CmtCoreConfiguration paramCmtCoreConfiguration, Context paramContext)
    {
      this.configurationProvider = ya.d_2.a(paramCmtCoreConfiguration);
      ya.c_2 localFactory = ya.d_2.a(paramContext);
      this.contextProvider = localFactory;
      // userStore, tripDao and userDao all take the database provider, so it must be assigned
      // first.
      this.database = ya.b_2.b(new w0_2(localFactory));
      this.userStore = new f1_2(this.database);
      nb.a_2 localProvider1 = new b1_2(this.database);
      this.tripDao = localProvider1;
      this.eventDao = new e1_2(this.userStore, localProvider1);
      this.eventCache = new h_2(this.contextProvider);
      this.cacheRepository = new l1_2(this.eventCache);
      this.preferences = new p_2(this.contextProvider);
      // syncWorker is passed into apiClient just below, and networkClient and appInfoManager read
      // apiClient later.
      nb.a_2 localProvider2 = new b2_2(DriveListThumbnailsSyncher.getInstance(), this.cacheRepository, this.preferences);
      this.syncWorker = localProvider2;
      this.apiClient = ya.b_2.b(new s0_2(DispatcherProvider.getInstance(), this.eventDao, localProvider2));
      this.preferencesStore = new l(this.contextProvider);
      this.urlProvider = new n_2(this.preferencesStore);
      this.clock = ya.b_2.b(ClockProvider.getInstance());
      nb.a_2 localProvider3 = new p0_2(this.configurationProvider, StringProvider.getInstance(), this.urlProvider, this.clock);
      this.requestFactory = localProvider3;
      // Needs configurationProvider, apiClient and requestFactory, all of which are already set at
      // this point.
      this.networkClient = new k2_2(this.configurationProvider, this.apiClient, localProvider3, com.talvario.mobilesdk.core.internal.util.c_2.a());
      this.retrofit = ya.b_2.b(new g2_2(this.configurationProvider, this.networkClient));
      this.userDao = new k1_2(this.database);
      this.tokenStore = new v0_2(DispatcherProvider.getInstance(), this.userDao);
      // The dependencies form a cycle. eventQueue takes httpClient, eventSender takes eventQueue,
      // sessionSync takes eventSender, and sessionTracker takes sessionSync. The real client
      // factory needs sessionTracker, so no plain order works without this placeholder.
      ya.a_2 localDelegatingProvider = new ya.a_2();
      this.httpClient = localDelegatingProvider;
      nb.a_2 localProvider4 = ya.b_2.b(new v2_2(this.retrofit, e_2.a()));
      this.interceptorChain = localProvider4;
      this.dispatcher = ya.b_2.b(ClientSettingsProvider.getInstance());
      this.logger = ya.b_2.b(new com.talvario.mobilesdk.core.internal.a_2(this.configurationProvider, localProvider4, this.dispatcher));
      // This receives the placeholder itself, and its target is only attached further down.
      this.eventQueue = ya.b_2.b(new c2_2(this.httpClient, this.logger));
      nb.a_2 localProvider5 = ya.b_2.b(new v1_2(this.eventQueue));
      this.eventSender = localProvider5;
      this.sessionSync = new w2_2(DispatcherProvider.getInstance(), this.tokenStore, localProvider5);
      nb.a_2 localProvider6 = new t1_2(this.sessionSync);
      this.sessionTracker = localProvider6;
      nb.a_2 localProvider7 = ya.b_2.b(LongEventBusProvider.getInstance());
      this.deviceInfoSource = localProvider7;
      this.deviceInfoProvider = new r2_2(localProvider7);
      this.deviceStatus = new y1_2(this.deviceInfoProvider);
      // The attachment must go to the object already stored in httpClient, because eventQueue
      // captured that exact object.
      nb.a_2 localProvider8 = this.httpClient;
      // the HTTP client provider is created up front and only now pointed at its real factory
      ya.a_2.a(localProvider8, ya.b_2.b(new x1_2(this.retrofit, localProvider6, e_2.a(), this.deviceStatus)));
      this.workScheduler = new DriveGeocoderSyncher(DispatcherProvider.getInstance());
      this.tripDetector = ya.b_2.b(new r1_2(this.logger));
      this.appConfig = ya.b_2.b(AppConfigProvider.getInstance());
      // Reads sessionSync, workScheduler, tripDetector and appConfig, so each must be assigned
      // before this line.
      this.authenticationCore = ya.b_2.b(new t2(DispatcherProvider.getInstance(), this.workScheduler, this.tripDetector, this.sessionSync, this.appConfig));
      this.networkMonitor = ya.b_2.b(CipherProvider.getInstance());
      ContactSupportRepository localProvider10 = ContactSupportRepository.getInstance();
      // Takes authenticationCore and networkMonitor, both assigned just above.
      this.authenticationManager = ya.b_2.b(new b0_2(this.authenticationCore, com.talvario.mobilesdk.core.internal.apilog.a_2.a(), this.networkMonitor, localProvider10));
      this.appInfoManager = ya.b_2.b(new y_2(this.apiClient, com.talvario.mobilesdk.core.internal.apilog.a_2.a()));
    }

    /**
     * Builds a new session manager on each call. It shares only the authenticationCore value and,
     * through the sync, the eventSender value and the database.
     */
    private com.talvario.mobilesdk.core.internal.session.a_2 createSessionManager()
    {
      return new com.talvario.mobilesdk.core.internal.session.a_2(createSessionSync(), (AuthenticationManager)this.authenticationCore.get());
    }

    private com.talvario.mobilesdk.core.internal.session.b_2 createSessionSync()
    {
      // The token store is built fresh by createTokenStore instead of being taken from the
      // tokenStore field.
      return new com.talvario.mobilesdk.core.internal.session.b_2(DispatcherProvider.provide(), createTokenStore(), (j0_2)this.eventSender.get());
    }

    private k0_2 createUserDao()
    {
      // Reads the database provider on every call, so each call yields a new DAO over the same
      // database value.
      return k1_2.b((CoreDatabase)this.database.get());
    }

    private r0_2 createTokenStore()
    {
      return new r0_2(DispatcherProvider.provide(), createUserDao());
    }

    @Override
    public final AppInfoManager getAppInfoManager()
    {
      return (AppInfoManager)this.appInfoManager.get();
    }

    @Override
    public final i2_2 getAppConfig()
    {
      return (i2_2)this.appConfig.get();
    }

    @Override
    public final AuthenticationManager getAuthenticationManager()
    {
      return (AuthenticationManager)this.authenticationManager.get();
    }

    @Override
    public final p1_2 getDeviceInfo()
    {
      return q2_2.a((h2_2)this.deviceInfoSource.get());
    }

    @Override
    public final OkHttpClient getHttpClient()
    {
      // The provider's client is passed through n2_2.a on each call, not returned directly.
      return n2_2.a((OkHttpClient)this.httpClient.get());
    }

    @Override
    public final o2_2 getSessionStore()
    {
      // Every call constructs a new session manager, session sync and token store through the
      // create helpers.
      return g0_2.a(createSessionManager(), new o0_2(), (w_2)this.networkMonitor.get());
    }

    @Override
    public final u0_2 getTripRecorder()
    {
      return (u0_2)this.clock.get();
    }

    @Override
    public final x_2 getUserStore()
    {
      // Rebuilt on every call from the stored context, the database value and the two provided
      // settings objects.
      return s_2.a(o_2.a(this.context), z1_2.a(this.context), (CoreDatabase)this.database.get(), StoreSettingsProvider.provide(), DispatcherProvider.provide());
    }
  }
}
