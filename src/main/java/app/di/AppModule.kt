/*
 * Builds the app-wide objects that Hilt's singleton component hands out: the SDK service
 * configuration, the preferences manager, the Room database and its DAOs, one web service with the
 * remote sources that wrap it, and holders filled once the app starts. Providers marked @Singleton
 * give one shared instance, and the rest build a new object on each injection. Every remote source
 * here wraps the same WebService, and VideoRequestHistoryRepository joins one of them with two
 * DAOs and the sync repository. The update and review providers read the analytics manager out of
 * AnalyticsManagerHolder, so they may only be resolved after the application has attached it.
 */
package app.di

import android.content.Context
import androidx.room.Room
import androidx.work.WorkManager
import app.analytics.AnalyticsManagerHolder
import app.telematics.AppServiceConfiguration
import app.telematics.TickUploadScheduler
import app.util.CLogLogger
import app.util.GsonFactory
import com.talvario.gemini.InAppUpdateManager
import com.talvario.gemini.SharedPrefManager
import com.talvario.gemini.configuration.ConfigurationFetcher
import com.talvario.gemini.configuration.MobileUiConfigRepository
import com.talvario.gemini.configuration.RemoteConfigurationDao
import com.talvario.gemini.data.repository.SyncRepository
import com.talvario.gemini.data.repository.VideoRequestHistoryRepository
import com.talvario.gemini.data.source.local.AppDataBase
import com.talvario.gemini.data.source.local.DatabaseMigrations
import com.talvario.gemini.data.source.local.DeviceLocalDataSource
import com.talvario.gemini.data.source.local.DriveDetailThumbnailsDao
import com.talvario.gemini.data.source.local.DriveGeocodeDao
import com.talvario.gemini.data.source.local.DriveListThumbnailDao
import com.talvario.gemini.data.source.local.LocalCacheDao
import com.talvario.gemini.data.source.local.MyDrivesDao
import com.talvario.gemini.data.source.local.RecentPanicDao
import com.talvario.gemini.data.source.local.VideoRequestDao
import com.talvario.gemini.data.source.remote.DownloadAccountApi
import com.talvario.gemini.data.source.remote.DriveRemoteDataSourceImpl
import com.talvario.gemini.data.source.remote.ExportRequestApi
import com.talvario.gemini.data.source.remote.FeedbackRemoteDataSource
import com.talvario.gemini.data.source.remote.GeminiDownloadApi
import com.talvario.gemini.data.source.remote.GeminiRemoteDataSource
import com.talvario.gemini.data.source.remote.HealthCheckApi
import com.talvario.gemini.data.source.remote.SupportEmailApi
import com.talvario.gemini.data.source.remote.ThumbnailApi
import com.talvario.gemini.data.source.remote.ThumbnailRemoteSourceImpl
import com.talvario.gemini.data.source.remote.VehicleRemoteSourceImpl
import com.talvario.gemini.data.source.remote.VehicleSettingsRemoteDataSource
import com.talvario.gemini.data.source.remote.WebService
import com.talvario.gemini.data.source.remote.WebServiceParameters
import com.talvario.gemini.review.AppReviewController
import com.talvario.gemini.review.ReviewPromptManager
import com.talvario.gemini.ui.ActivityContextHolder
import com.talvario.gemini.ui.ActivityHolder
import com.google.android.play.core.review.ReviewManagerFactory
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.UserManager
import com.talvario.sdk.types.ServiceConfiguration
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

/**
 * The application-wide objects the app's classes are given: the SDK configuration, the app's
 * database and its DAOs, the server sources behind AppDataModule's repositories, and the holders
 * the application fills in onCreate.
 */
@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    /**
     * One AppServiceConfiguration per process, built over the application context rather than an
     * activity, so it cannot keep a screen alive.
     */
    @Provides
    @Singleton
    fun provideServiceConfiguration(@ApplicationContext context: Context): ServiceConfiguration =
        AppServiceConfiguration(context)

    /** The application's coroutine scope, set by the application in onCreate. */
    @Provides
    @Singleton
    fun provideScopeHolder(): AtomicReference<CoroutineScope> = AtomicReference()

    /** The resumed activity, set by the application's lifecycle callbacks. */
    @Provides
    @Singleton
    fun provideActivityHolder(): ActivityHolder = ActivityHolder()

    /**
     * The in-app update check of the activities. The analytics manager is the one the application
     * attached in onCreate, which runs before any activity is injected.
     */
    @Provides
    fun provideInAppUpdateManager(
        activityHolder: ActivityHolder,
        analytics: AnalyticsManagerHolder,
        prefManager: SharedPrefManager
    ): InAppUpdateManager =
        InAppUpdateManager(activityHolder, ActivityContextHolder(activityHolder), analytics.analyticsManager!!, prefManager)

    /**
     * As a singleton, this reads the analytics manager only once, when the controller is first
     * created, and the !! throws NullPointerException if that happens before the application has
     * attached one. The scope is the same shared AtomicReference that the application fills. The
     * cast only gives it a nullable element type for ReviewPromptManager and changes no object, so
     * a scope set later is still seen. Each controller gets a new CLogLogger.
     */
    @Provides
    @Singleton
    fun provideAppReviewController(
        @ApplicationContext context: Context,
        scope: AtomicReference<CoroutineScope>,
        activityHolder: ActivityHolder,
        prefManager: SharedPrefManager,
        analytics: AnalyticsManagerHolder
    ): AppReviewController =
        ReviewPromptManager(
            scope as AtomicReference<CoroutineScope?>,
            ReviewManagerFactory.create(context),
            activityHolder,
            CLogLogger(),
            prefManager,
            analytics.analyticsManager!!
        )

    /**
     * Unscoped: each injection calls UserManager.get with the application context.
     */
    @Provides
    fun provideUserManager(@ApplicationContext context: Context): UserManager = UserManager.get(context)

    /**
     * Unscoped: each injection wraps the process's WorkManager in a new TickUploadScheduler.
     */
    @Provides
    fun provideTickUploadScheduler(@ApplicationContext context: Context): TickUploadScheduler =
        TickUploadScheduler(WorkManager.getInstance(context))

    /** The app's preferences, and the ones kept across sign-outs. */
    @Provides
    @Singleton
    fun provideSharedPrefManager(@ApplicationContext context: Context): SharedPrefManager =
        SharedPrefManager(
            context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE),
            context.getSharedPreferences(PERSISTED_PREFERENCES, Context.MODE_PRIVATE),
            GsonFactory.createGson()
        )

    /**
     * build() does not open the file; Room opens it on first use. If the upgrade then needs a step
     * other than the two migrations added here (2 to 3, 41 to 42), Room throws instead of wiping
     * data, because no destructive fallback is set. Room calls the callback when the database is
     * created or opened.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDataBase =
        Room.databaseBuilder(context, AppDataBase::class.java, DATABASE_NAME)
            .addMigrations(DatabaseMigrations.migration2To3, DatabaseMigrations.migration41To42)
            .addCallback(DatabaseMigrations.triggersCallback)
            .build()

    @Provides
    fun provideDriveDetailThumbnailsDao(db: AppDataBase): DriveDetailThumbnailsDao = db.driveGeocodeDao()

    @Provides
    fun provideDriveGeocodeDao(db: AppDataBase): DriveGeocodeDao = db.driveThumbnailDao()

    @Provides
    fun provideDriveListThumbnailDao(db: AppDataBase): DriveListThumbnailDao = db.recentPanicDao()

    @Provides
    fun provideRecentPanicDao(db: AppDataBase): RecentPanicDao = db.driveDao()

    @Provides
    fun provideMyDrivesDao(db: AppDataBase): MyDrivesDao = db.videoRequestDao()

    @Provides
    fun provideVideoRequestDao(db: AppDataBase): VideoRequestDao = db.myDrivesDao()

    @Provides
    fun provideRemoteConfigurationDao(db: AppDataBase): RemoteConfigurationDao = db.remoteConfigurationDao()

    /** The device-scoped cache of server answers, in its own preferences. */
    @Provides
    @Singleton
    fun provideLocalCache(@ApplicationContext context: Context): LocalCacheDao = DeviceLocalDataSource(context)

    /**
     * One WebService for the process, with a Gson from GsonFactory; every remote source below
     * wraps this same instance and so shares its requester.
     */
    @Provides
    @Singleton
    fun provideWebService(@ApplicationContext context: Context): WebService =
        WebService(WebServiceParameters(PassThruRequester.get(context), GsonFactory.createGson()))

    /**
     * The remote source providers are unscoped: each injection builds a new wrapper around the
     * shared WebService.
     */
    @Provides
    fun provideGeminiDownloadApi(webService: WebService): GeminiDownloadApi = GeminiRemoteDataSource(webService)

    @Provides
    fun provideThumbnailApi(webService: WebService, deviceRepository: SyncRepository): ThumbnailApi =
        ThumbnailRemoteSourceImpl(webService, deviceRepository)

    @Provides
    fun provideDownloadAccountApi(webService: WebService, userManager: UserManager): DownloadAccountApi =
        DriveRemoteDataSourceImpl(webService, userManager)

    @Provides
    fun provideHealthCheckApi(webService: WebService): HealthCheckApi = VehicleRemoteSourceImpl(webService)

    @Provides
    fun provideExportRequestApi(webService: WebService): ExportRequestApi = VehicleSettingsRemoteDataSource(webService)

    @Provides
    fun provideSupportEmailApi(webService: WebService): SupportEmailApi = FeedbackRemoteDataSource(webService)

    @Provides
    fun provideConfigurationFetcher(webService: WebService): ConfigurationFetcher = MobileUiConfigRepository(webService)

    /**
     * As a singleton, it keeps the download source, DAOs and sync repository it got at first
     * injection for the life of the app; its download API is the GeminiRemoteDataSource provided
     * above.
     */
    @Provides
    @Singleton
    fun provideVideoRequestHistoryRepository(
        webService: GeminiDownloadApi,
        panicDao: RecentPanicDao,
        videoRequestDao: VideoRequestDao,
        deviceRepository: SyncRepository
    ): VideoRequestHistoryRepository =
        VideoRequestHistoryRepository(webService, panicDao, videoRequestDao, deviceRepository)

    companion object {
        // File name of the Room database; renaming it makes Room open a new empty database and
        // leave the old file behind.
        const val DATABASE_NAME = "gemini_app.db"
        // Preferences file for the app's settings; a new name would start with none of the stored
        // values.
        const val APP_PREFERENCES = "gemini_ui_prefs"
        // Second preferences file, given to SharedPrefManager apart from APP_PREFERENCES; the two
        // names must differ, or both would read and write one file.
        const val PERSISTED_PREFERENCES = "gemini_persisted_prefs"
    }
}
