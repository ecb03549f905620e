package app.sensing

import android.content.Context
import android.net.wifi.WifiManager
import androidx.work.WorkManager
import com.google.gson.Gson
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The part of the engine's graph that gets what it recorded to the backend: the tick files of the
 * filter engine, the recorded tables and the heartbeats, with the WorkManager schedules that run
 * their workers. The engine's component builds it and hands its parts to the workers.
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
    workManager: Provider<WorkManager>,
) {
    /** The backend the SDK configured, reached through the SDK's HTTP client. */
    private val retrofit: Provider<Retrofit> =
        single { RetrofitProvider(Provider { httpClient }, { internalEngineConfiguration }, GsonProvider3()).get() }

    private val uploadApi: Provider<UploadApi> = single { UploaderApiProvider(retrofit).get() }

    private val uploadApi2: Provider<UploadApi2> = single { UploaderApiProvider3(retrofit).get() }

    /** How tick files are batched; the SDK changes it through TickFileUploadManager.upload(config). */
    val uploadConfig: Provider<UploadConfigHolder> =
        single { UploadConfigHolder(internalEngineConfiguration.sensorEngineUploadConfiguration) }

    private val uploadsDirectory: Provider<PreferenceStore> = single { DirectoryStorage(context, "uploads", dispatchers.get()) }

    private val filterEngineDirectory: Provider<PreferenceStore> = single { DirectoryStorage(context, "fil", dispatchers.get()) }

    /** The filter engine's tick files and the bzip2 archives made of them for upload. */
    val tickFileManager: Provider<SessionStore2> = single {
        TickFileProcessor(uploadsDirectory.get(), filterEngineDirectory.get(), BatchBz2Archiver(uploadConfig.get()), OldFileCleaner(database))
    }

    /** OneCmt mode uploads tick files for the signed-in user, the engine's own mode to mobile-upload. */
    private val tickFileUploader: Provider<FileProcessor> = single {
        UploaderProvider2(
            { internalEngineConfiguration.sensorEngineMode },
            { TickFileUploader2(idProvider, uploadApi2.get()) },
            { TickFileUploader3(uploadApi.get()) },
        ).get()
    }

    val chunkUploadService: Provider<TickUploadManager> = single {
        TickUploadManager(
            TickFileUploaderImpl(dispatchers.get(), tickFileManager.get(), tickFileUploader.get(), networkErrorExtractor),
            TickFilePurger(tickFileManager.get(), timeSource.get(), FilterEngineClock(filterEngineWrapper.get())),
            PriorityJobRunner(),
        )
    }

    val tickFileUploadManager: Provider<TickFileUploadManager> = single {
        TickUploadCoordinator(
            TickFileRotatorImpl(dispatchers.get(), filterEngineWrapper.get(), tickFileManager.get()),
            uploadConfig.get(),
            chunkUploadService.get(),
        )
    }

    val tickUploadScheduler: Provider<TickUploadController> = single { TickUploadScheduler(workManager.get(), scope.get()) }

    val tickPurgeScheduler: Provider<RecorderControl2> = single { TickFilePurgeScheduler(workManager.get()) }

    /** Who the recorded data is uploaded for. */
    private val session: Provider<SensorMetadata> = single { SessionMetadata(idProvider) }

    private val versionInfo: Provider<KeyValueSource> = single { AppInfoProvider(context) }

    private val wifiInfo: Provider<Availability> = single { WifiConnectionChecker(context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager) }

    private val reportUploadApi: Provider<ReportUploadApi> = single { retrofit.get().create(ReportUploadApi::class.java) }

    private val heartbeatApi: Provider<HeartbeatApi> = single { retrofit.get().create(HeartbeatApi::class.java) }

    /** Uploads the recorded tables as reports, range by range, deleting each range once sent. */
    val tableObserver: Provider<TableObserver> = single {
        UploadController(
            TableRangeBuilder(database),
            DataRangeReader(database),
            UploadChunkFactory(session.get(), versionInfo.get(), wifiInfo.get()),
            ChunkSerializer(UploadChunkPacker(NanSafeStringPacker.Factory, NumberWriter.Factory)),
            DataUploader(UploadRequestSender({ reportUploadApi.get() }, versionInfo.get(), wifiInfo.get()), networkErrorExtractor, database),
            session.get(),
            ClientEventUploader(database, ClientEventFactory(timeSource.get(), FilterEngineClock(filterEngineWrapper.get())), TimeScaleConverter()),
            dispatchers.get(),
        )
    }

    /** Sends the stored heartbeats, deleting them once sent. */
    val heartbeatUploader: Provider<CompletionWaiter> = single {
        HeartbeatUploader2(
            dispatchers.get(),
            HeartbeatDataStore(database),
            HeartbeatUploader({ heartbeatApi.get() }, idProvider, Gson()),
            networkErrorExtractor,
        )
    }

    /** Queues the table upload worker: at once, or every hour from flush() until stop(). */
    val uploadScheduler: Provider<LifecycleController> = single { UploadManager(workManager.get(), scope.get()) }

    val heartbeatUploadScheduler: Provider<HeartbeatUploadScheduler> = single { WorkManagerHeartbeatUploadScheduler(workManager.get()) }

    val dailyHeartbeatScheduler: Provider<DailyHeartbeatSource> = single { DailyHeartbeatScheduler(workManager.get()) }

    private companion object {
        fun <T> single(create: () -> T): Provider<T> = DoubleCheck.provider(Provider { create() })
    }
}
