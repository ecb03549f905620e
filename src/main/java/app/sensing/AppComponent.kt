package app.sensing

import android.content.Context
import android.os.Build
import androidx.work.WorkManager
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The sensor engine's object graph, built once by SensorEngineImpl.initialize from what the host
 * SDK hands over, and held in SensorEngineHolder for the parts Android creates itself (workers,
 * receivers, the recording service). Each part is built on first use and then shared, the way the
 * engine's Dagger factories (the *Provider and *Factory classes) wire them.
 */
class AppComponent(
    context: Context,
    httpClient: OkHttpClient,
    idProvider: IdProvider,
    internalEngineConfiguration: InternalEngineConfiguration,
    networkErrorExtractor: NetworkErrorExtractor,
    sdkVersions: SdkVersions,
    sdkConfiguration: SdkConfiguration,
) {
    private val contextProvider = Provider { context }

    private val configurationProvider = Provider { internalEngineConfiguration }

    private val dispatchers: Provider<SdkDispatchers> = single { SdkDispatchers(SdkHandlerSupplier().get()) }

    /** The scope the engine's long-running work runs in, on the engine's own thread. */
    private val scope: Provider<CoroutineScope> = single { CoroutineScope(SupervisorJob() + dispatchers.get().mainDispatcher) }

    private val workManager: Provider<WorkManager> = single { WorkManager.getInstance(context) }

    private val timeSource: Provider<TimeSource> = single { SystemTimeSource(TimeScaleConverter()) }

    private val retrofit: Provider<Retrofit> =
        single { RetrofitProvider(Provider { httpClient }, { internalEngineConfiguration }, GsonProvider3()).get() }

    private val uploadApi: Provider<UploadApi> = single { UploaderApiProvider(retrofit).get() }

    private val uploadApi2: Provider<UploadApi2> = single { UploaderApiProvider3(retrofit).get() }

    /** The filter engine: the native one where its library loads, its stand-in elsewhere. */
    val filterEngineWrapper: Provider<FilterEngineWrapper> = single {
        FilterEngineWrapper(context, FilterEngineProvider2(), FilterEngineLogBridge(), ElapsedTimeTracker(timeSource.get()))
    }

    val filterEngineManager: Provider<FilterEngineManager> = single { FilterEngineAdapter2(filterEngineWrapper.get()) }

    /** The filter engine's configuration: OneCmt mode configures it from the SDK's settings alone. */
    private val filterEngineConfigurator: Provider<GeofenceQueryFactory> = single {
        when (internalEngineConfiguration.sensorEngineMode) {
            is EngineMode.OneCmtMode -> FilterEngineConfigFactory2()
            EngineMode.TrueMotionMode -> FilterEngineConfigFactory()
        }
    }

    /** The recording configuration in force while the engine is enabled. */
    private val configHolder: Provider<ConfigHolder> = single { ConfigHolder() }

    val manualStateManager: Provider<ManualStateManager> = single { DrivingStateHolder() }

    val sensorRecorder: Provider<SensorRecorder> =
        single { RecorderSelector(configurationProvider, Provider { ConstantStateSource() }, Provider { ConstantStateSource() }).get() }

    val sensorPlayback: Provider<SensorPlayback> = single {
        PlaybackSourceProvider(configurationProvider, Provider { EventFlowHolder2() }, Provider { EventFlowHolder2() }).get()
    }

    private val uploadConfig: Provider<UploadConfigHolder> =
        single { UploadConfigHolder(internalEngineConfiguration.sensorEngineUploadConfiguration) }

    private val uploadsDirectory: Provider<PreferenceStore> = single { DirectoryStorage(context, "uploads", dispatchers.get()) }

    private val filterEngineDirectory: Provider<PreferenceStore> = single { DirectoryStorage(context, "fil", dispatchers.get()) }

    /** Where the last process exit is read from; Android keeps exit records from API 30. */
    val clientProvider: Provider<ProcessExitInfoSource> = single {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ActivityManagerProvider(Factory { context }, ActivityManagerProvider2 { context }).get() as ProcessExitInfoSource
        } else {
            ClockSourceProvider.InstanceHolder.INSTANCE.get()
        }
    }

    private companion object {
        fun <T> single(create: () -> T): Provider<T> = DoubleCheck.provider(Provider { create() })
    }
}
