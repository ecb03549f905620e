package app.sensing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import java.nio.file.Path
import java.util.UUID
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import retrofit2.HttpException
import stubs.backend.BackendServer

/**
 * The engine's upload graph over a test database and the stand-in backend, installed in
 * SensorEngineHolder the way SensorEngineImpl installs the engine's component, so that the
 * upload workers find it. The recording side of the component is not built here.
 */
internal class UploadTestEngine(val context: Context, baseUrl: String, maxBatchBytes: Int = 1_000_000) : AppComponent {
    val database: SensorEngineDatabase =
        SensorEngineDatabase.SensorEngineDatabaseFactory.create2(context, ItemProvider { emptyList<Any>() })

    private val dispatchers = object : DispatcherProvider {
        override val mainDispatcher = Dispatchers.Default
        override val ioDispatcher = Dispatchers.IO
        override val defaultDispatcher = Dispatchers.Default
        override val unconfinedDispatcher = Dispatchers.IO
    }

    val configuration = InternalEngineConfiguration(
        baseUrl,
        ForegroundNotificationConfig(1, buildForegroundNotification(context, NotificationSpec())),
        false,
        false,
        false,
        PlaybackMode.NONE,
        EngineMode.OneCmtMode(true),
        SensorEngineUploadConfiguration(maxBatchBytes),
    )

    /** The filter engine; its stand-in, as the native library is not loaded here. */
    val filterEngine = FilterEngineWrapper(context, FilterEngineProvider2(), FilterEngineLogBridge(), ElapsedTimeTracker(SystemTimeSource(TimeScaleConverter())))

    val uploads = UploadComponent(
        context,
        OkHttpClient(),
        Ids,
        configuration,
        HttpStatusExtractor,
        { dispatchers },
        { CoroutineScope(SupervisorJob() + Dispatchers.Default) },
        { SystemTimeSource(TimeScaleConverter()) },
        { database },
        { filterEngine },
    )

    override val chunkUploadServiceProvider: Provider<out ChunkUploadService?> = uploads.chunkUploadService
    override val tableObserver: Provider<out TableObserver?> = uploads.tableObserver
    override val completionWaiterRef: Provider<out CompletionWaiter?> = uploads.heartbeatUploader

    override val documentStore: Provider<out UserActivityListener> = Provider { error("no recording in upload tests") }
    override val sensorLifecycle: Provider<out SensorLifecycle> = Provider { error("no recording in upload tests") }
    override val lifecycleProvider: Provider<out SensorLifecycle?> = Provider { null }
    override val sensorControllerProvider: Provider<out SensorController> = Provider { error("no recording in upload tests") }
    override fun recordingController(): Lifecycle = error("no recording in upload tests")
    override fun notificationFactory(): ForegroundNotificationFactory = error("no recording in upload tests")
    override fun notificationConfig(): ForegroundNotificationConfig = configuration.internalNotificationConfiguration
    override fun settingsFlow(): FlowHolder2 = error("no recording in upload tests")
    override fun processExiter(): ReceiverControl = error("no recording in upload tests")

    /** The SDK's version list, which the engine adds its own to. */
    object Versions : SdkVersions {
        override fun getAll() = emptyMap<String, String>()
        override fun put(sdkName: String, sdkVersion: String) = Unit
    }

    /** The signed-in user 42 on device dev-1, as the SDK reports them. */
    object Ids : IdProvider {
        override suspend fun installId() = "install-1"
        override val sessionInfo: Flow<SessionInfo?> = flowOf(SessionInfo("dev-1", "42"))
    }

    /** Reads the HTTP status the way the SDK's extractor does: 0 when there was no HTTP answer. */
    object HttpStatusExtractor : NetworkErrorExtractor {
        override fun extract(t: Throwable) = when (t) {
            is HttpException -> NetworkErrorInfo(t.code(), t.response()?.errorBody()?.string())
            else -> NetworkErrorInfo(0, null)
        }
    }

    companion object {
        fun startWorkManager(context: Context) {
            WorkManagerTestInitHelper.initializeTestWorkManager(
                context,
                Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
            )
        }

        /** Lets the test driver run a periodic work's next period now, and waits until [done]. */
        fun runPeriodic(context: Context, id: UUID, done: () -> Boolean) {
            val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
            driver.setAllConstraintsMet(id)
            driver.setPeriodDelayMet(id)
            repeat(500) {
                if (done()) return
                Thread.sleep(10)
            }
        }

        /** Lets the test driver run the work now, then waits until the worker has finished. */
        fun runEnqueued(context: Context, id: UUID): WorkInfo {
            val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
            driver.setInitialDelayMet(id)
            driver.setAllConstraintsMet(id)
            val workManager = WorkManager.getInstance(context)
            repeat(500) {
                val info = workManager.getWorkInfoById(id).get()!!
                if (info.state.isFinished || info.state == WorkInfo.State.ENQUEUED && info.runAttemptCount > 0) return info
                Thread.sleep(10)
            }
            return workManager.getWorkInfoById(id).get()!!
        }
    }
}

/** One test's uploads: the stand-in backend, WorkManager, and a fresh engine database installed in SensorEngineHolder. */
internal class UploadEngineRule : ExternalResource() {
    val context: Context = ApplicationProvider.getApplicationContext()
    lateinit var server: BackendServer
    lateinit var engine: UploadTestEngine

    override fun before() {
        context.deleteDatabase("acmeSensorData.db")
        server = BackendServer.start(0, Path.of("stubs/backend/data.json"))
        UploadTestEngine.startWorkManager(context)
        engine = UploadTestEngine(context, server.url())
        SensorEngineHolder._sensorEngineComponent = engine
    }

    override fun after() {
        SensorEngineHolder._sensorEngineComponent = null
        engine.database.close()
        server.stop()
    }
}
