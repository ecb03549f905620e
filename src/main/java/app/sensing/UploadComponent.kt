package app.sensing

import android.content.Context
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import dagger.internal.InstanceFactory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The part of the engine's graph that gets what it recorded to the backend: the tick files of the
 * filter engine, the recorded tables and the heartbeats, with the WorkManager schedules that run
 * their workers. The engine's component builds it and hands its parts to the workers.
 *
 * As a generated component does, it hands the engine's providers to the engine's own factories,
 * which build each part; a part is made here only where no factory of the engine builds it.
 */
internal class UploadComponent(
    context: Context,
    httpClient: OkHttpClient,
    idProvider: IdProvider,
    internalEngineConfiguration: InternalEngineConfiguration,
    networkErrorExtractor: NetworkErrorExtractor,
    dispatchers: Provider<out DispatcherProvider>,
    scope: Provider<CoroutineScope>,
    timeSource: Provider<TimeSource>,
    database: Provider<SensorEngineDatabase>,
    filterEngineWrapper: Provider<FilterEngineWrapper>,
) {
    private val contextProvider: Factory<Context> = InstanceFactory.create(context)

    private val idProviderProvider: Factory<IdProvider> = InstanceFactory.create(idProvider)

    private val networkErrorExtractorProvider: Factory<NetworkErrorExtractor> = InstanceFactory.create(networkErrorExtractor)

    private val dispatcherProvider: Provider<CoroutineDispatchers> = typed(dispatchers)

    private val workManager = WorkManagerProvider(contextProvider)

    /** The backend the SDK configured, reached through the SDK's HTTP client. */
    private val retrofit: Provider<Retrofit> = DoubleCheck.provider(
        RetrofitProvider(InstanceFactory.create(httpClient), InstanceFactory.create(internalEngineConfiguration), GsonProvider3.Holder.INSTANCE),
    )

    private val uploadApi: Provider<UploadApi> = DoubleCheck.provider(UploaderApiProvider(retrofit))

    private val uploadApi2: Provider<UploadApi2> = DoubleCheck.provider(UploaderApiProvider3(retrofit))

    private val reportUploadApi: Provider<ReportUploadApi> = DoubleCheck.provider(UploaderApiProvider2(retrofit))

    private val heartbeatApi: Provider<HeartbeatApi> = single { retrofit.get().create(HeartbeatApi::class.java) }

    /** How tick files are batched; the SDK changes it through TickFileUploadManager.upload(config). */
    val uploadConfig: Provider<UploadConfigHolder> =
        single { UploadConfigHolder(internalEngineConfiguration.sensorEngineUploadConfiguration) }

    private val uploadsDirectory: Provider<PreferenceStore> = DoubleCheck.provider(DirectoryStorageProvider(contextProvider, dispatcherProvider))

    private val filterEngineDirectory: Provider<PreferenceStore> = DoubleCheck.provider(FileStoreProvider(contextProvider, dispatcherProvider))

    /** The filter engine's tick files and the bzip2 archives made of them for upload. */
    val tickFileManager: Provider<SessionStore2> = scoped(
        AnalyzerFactory(uploadsDirectory, filterEngineDirectory, BatchBz2ArchiverFactory(uploadConfig), Provider { OldFileCleaner(database) }),
    )

    /** OneCmt mode uploads tick files for the signed-in user, the engine's own mode to mobile-upload. */
    private val tickFileUploader: Provider<FileProcessor> = DoubleCheck.provider(
        UploaderProvider(
            Provider { internalEngineConfiguration.sensorEngineMode },
            EventUploaderProvider(idProviderProvider, uploadApi2),
            SessionProvider(uploadApi),
        ),
    )

    private val filterEngineClock: Provider<FilterEngineClock> = typed(FilterEngineClockProvider(filterEngineWrapper))

    private val allTickFilesUploader: Provider<TickWaiter> =
        typed(ReportUploaderProvider(dispatchers, tickFileManager, tickFileUploader, networkErrorExtractorProvider))

    private val tickFilePurger: Provider<TickFilePurger> = Provider { TickFilePurger(tickFileManager.get(), timeSource.get(), filterEngineClock.get()) }

    val chunkUploadService: Provider<TickUploadManager> = scoped(PurgeSchedulerFactory(allTickFilesUploader, tickFilePurger))

    /** Closes the filter engine's current tick file, before an upload and when a drive ends. */
    val tickFileRotator: Provider<TickFileRotatorImpl> = typed(TickFileRotatorImplFactory(dispatchers, filterEngineWrapper, tickFileManager))

    val tickFileUploadManager: Provider<TickFileUploadManager> = scoped(FusionFactory(tickFileRotator, uploadConfig, chunkUploadService))

    val tickUploadScheduler: Provider<TickUploadController> = scoped(CleanupFactory(workManager, scope))

    val tickPurgeScheduler: Provider<RecorderControl2> = single { TickFilePurgeScheduler(workManager.get()) }

    /** Who the recorded data is uploaded for. */
    private val session: Provider<SensorMetadata> = single { SessionMetadata(idProvider) }

    private val versionInfo: Provider<KeyValueSource> = scoped(ContextProvider5(contextProvider))

    private val wifiInfo = WifiScannerProvider(WifiManagerProvider(contextProvider))

    /** Records the client events of each upload run. */
    private val clientEvents: Provider<VoidAction> =
        typed(ClientEventProcessorFactory(database, EventWindowProvider(timeSource, filterEngineClock), TimeConverterProvider.ConverterHolder.instance))

    private val packer: Provider<UploadChunkPacker> =
        typed(DualStoreProvider(MetricsFactory.Holder.instance, ServiceLocatorProvider.ServiceLocatorHolder.INSTANCE))

    /** Uploads the recorded tables as reports, range by range, deleting each range once sent. */
    val tableObserver: Provider<TableObserver> = scoped(
        SessionManagerProvider(
            ServiceProvider3(database),
            ImplProvider(SingleArgProvider(database)),
            ImplementationProvider(typed(SessionFactory2(session, versionInfo, wifiInfo))),
            SessionHolderProvider(UploadChunkPackerProvider(packer)),
            SessionProvider2(SessionUploaderFactory(reportUploadApi, versionInfo, wifiInfo), networkErrorExtractorProvider, database),
            session,
            clientEvents,
            dispatchers,
        ),
    )

    /** Sends the stored heartbeats, deleting them once sent. */
    val heartbeatUploader: Provider<CompletionWaiter> = scoped(
        UploadCoordinatorFactory(
            dispatchers,
            HeartbeatDataStoreFactory(database),
            UploadServiceProvider(heartbeatApi, idProviderProvider, GsonProvider.InstanceHolder.instance),
            networkErrorExtractorProvider,
        ),
    )

    /** Queues the table upload worker: at once, or every hour from flush() until stop(). */
    val uploadScheduler: Provider<LifecycleController> = scoped(WorkerProvider2(workManager, scope))

    val heartbeatUploadScheduler: Provider<HeartbeatUploadScheduler> = single { WorkManagerHeartbeatUploadScheduler(workManager.get()) }

    val dailyHeartbeatScheduler: Provider<DailyHeartbeatSource> =
        DoubleCheck.provider(DailyHeartbeatSchedulerProvider(typed(WorkManagerFactory(workManager))))

    private companion object {
        fun <T> single(create: () -> T): Provider<T> = DoubleCheck.provider(Provider { create() })

        /** The type a factory's get() gives, which a raw factory does not declare. */
        @Suppress("UNCHECKED_CAST")
        fun <T> typed(provider: Provider<*>): Provider<T> = provider as Provider<T>

        fun <T> scoped(factory: Provider<*>): Provider<T> = DoubleCheck.provider(typed<T>(factory))
    }
}
