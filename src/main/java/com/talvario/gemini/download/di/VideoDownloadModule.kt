/*
 * Wires the video-export feature into the app-wide singleton component: a shared IO coroutine
 * scope, a SharedPreferences-backed incident DAO, WorkManager scheduling and cleanup, plus the
 * Media3 cache, data source and DownloadManager that fetch video. The single DAO flows into the
 * scheduler, the cleanup operations and the export manager. One StandaloneDatabaseProvider backs
 * both the SimpleCache and the DownloadManager. The CacheDataSource.Factory, which carries the SDK
 * request headers, feeds the DownloadManager that CMTExoplayerDownloadManager wraps. The export
 * manager is started as soon as Hilt creates it.
 */
package com.talvario.gemini.download.di

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.work.WorkManager
import app.analytics.AnalyticsManagerHolder
import com.talvario.gemini.download.IncidentVideoExportManager
import com.talvario.gemini.download.IncidentVideoExportManagerImp
import com.talvario.gemini.download.VideoDownloadRuntimeController
import com.talvario.gemini.download.VideoExportConfig
import com.talvario.gemini.download.analytics.VideoDownloadAnalytics
import com.talvario.gemini.download.io.CMTExoplayerDownloadManager
import com.talvario.gemini.download.io.IncidentSharingDAO
import com.talvario.gemini.download.io.SharedPrefIncidentDAO
import com.talvario.gemini.download.io.VideoExportCleanupOperations
import com.talvario.gemini.download.io.VideoExportShareOperations
import com.talvario.gemini.download.workflow.VideoExportWorkerScheduler
import com.talvario.sdk.ProtectedMethodAccessor
import com.talvario.sdk.cms.R
import com.talvario.sdk.types.Configuration
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.util.HashMap
import java.util.Locale

@Module
@InstallIn(SingletonComponent::class)
class VideoDownloadModule {
    //Core Application Stuff
    @Provides
    @Named("videoExportScope")
    fun provideVideoExportWorkScope(): CoroutineScope = CoroutineScope(
        Dispatchers.IO,
    )

    @Provides
    @Singleton
    fun provideRuntimeController(): VideoDownloadRuntimeController = VideoDownloadRuntimeController()

    /**
     * The holder is a singleton so that a manager set on it is seen by every
     * VideoDownloadAnalytics, which is rebuilt for each injection.
     */
    @Provides
    @Singleton
    fun provideAnalyticsManager(): AnalyticsManagerHolder = AnalyticsManagerHolder()

    //VideoDownload Features

    @Provides
    fun provideVideoDownloadAnalytics(wrapper: AnalyticsManagerHolder): VideoDownloadAnalytics = VideoDownloadAnalytics(wrapper)

    /**
     * The singleton scope matters here because the unscoped DatabaseProvider binding below simply
     * returns this instance.
     */
    @Provides
    @Singleton
    fun providesStandaloneDbProvider(
        @ApplicationContext context: Context,
    ): StandaloneDatabaseProvider = StandaloneDatabaseProvider(
        context,
    )

    /** The download cache and manager share the one standalone database. */
    @Provides
    fun provideDatabaseProvider(provider: StandaloneDatabaseProvider): DatabaseProvider = provider

    /** The SDK's endpoint and request settings, which the export's requests use. */
    @Provides
    fun provideSdkConfiguration(@ApplicationContext context: Context): Configuration =
        com.talvario.sdk.AppConfiguration.getConfiguration(context)

    /**
     * This provider is unscoped, so each injection builds a fresh VideoExportShareOperations.
     */
    @Provides
    fun provideVideoShareOperations(
        @ApplicationContext context: Context,
    ) = VideoExportShareOperations(context)

    /**
     * The cleanup operations act on the same DAO and download-manager wrapper that the rest of the
     * feature uses, since both of those are singletons.
     */
    @Provides
    @Singleton
    fun provideVideoExportCleanupOperations(
        dao: IncidentSharingDAO,
        downloadManager: CMTExoplayerDownloadManager,
    ): VideoExportCleanupOperations = VideoExportCleanupOperations(dao, downloadManager)

    /**
     * The config's baseVideoExportWorkingFolder roots the SimpleCache directory provided below.
     */
    @Provides
    @Singleton
    fun provideVideoDownloadConfig(
        @ApplicationContext context: Context,
        config: Configuration,
    ): VideoExportConfig = VideoExportConfig(context, config)

    /**
     * All export records live in the private preferences file VIDEO_EXPORT_DB. The singleton scope
     * keeps one DAO over that file for the scheduler, the cleanup operations and the export
     * manager.
     */
    @Provides
    @Singleton
    fun provideVideoExportDAO(
        @ApplicationContext context: Context,
    ): IncidentSharingDAO = SharedPrefIncidentDAO(context.getSharedPreferences("VIDEO_EXPORT_DB", Context.MODE_PRIVATE))

    /**
     * Each injection creates a new scheduler, but every one of them shares the singleton DAO.
     */
    @Provides
    fun provideVideoExportScheduler(
        dao: IncidentSharingDAO,
        workmanager: WorkManager,
    ): VideoExportWorkerScheduler = VideoExportWorkerScheduler(dao, workmanager)

    /**
     * WorkManager.getInstance returns the app's single WorkManager, so this provider carries no
     * scope annotation.
     */
    @Provides
    fun provideWorkManager(
        @ApplicationContext context: Context,
    ): WorkManager = WorkManager.getInstance(context)

    @Provides
    @Singleton
    fun provideVideoDownloadFeatureImp(
        @Named("videoExportScope") scope: CoroutineScope,
        dao: IncidentSharingDAO,
        config: VideoExportConfig,
        scheduler: VideoExportWorkerScheduler,
        cleanup: VideoExportCleanupOperations,
    ): IncidentVideoExportManagerImp = IncidentVideoExportManagerImp(
        scope,
        dao,
        scheduler,
        config,
        cleanup,
    ).also {
        // start() is called once, when Hilt first creates this singleton, so anything injecting
        // the manager or its interface receives one that has already started.
        it.start()
    }

    /**
     * This binds the interface to the singleton implementation, so both types resolve to the same
     * started instance.
     */
    @Provides
    fun provideVideoDownloadFeature(manager: IncidentVideoExportManagerImp): IncidentVideoExportManager = manager

    //VideoDownload ExoPlayer

    @Provides
    fun provideCacheDatasource(dbCache: SimpleCache): CacheDataSource = CacheDataSource(
        dbCache,
        null,
    )

    /**
     * Header values are read when this provider runs. The singleton DownloadManager keeps the
     * factory built at its creation, so its locale and session id are fixed at that moment.
     */
    @Provides
    fun provideCacheDatasourceFactory(
        @ApplicationContext context: Context,
        config: Configuration,
        dbCache: SimpleCache,
    ): CacheDataSource.Factory {
        // HTTP source that sends the CMT request headers
        val httpDataSourceFactoryBuilder = DefaultHttpDataSource.Factory().apply {
            // The user agent is built from the app_name resource in the SDK's resources.
            setUserAgent(Util.getUserAgent(context, context.getString(R.string.app_name)))

            val requestProperties = HashMap<String, String>().apply {
                put("X-Cmt-Api-Key", config.apiKey)
                put("X-Cmt-Deviceid", config.deviceID)
                put("X-Cmt-Locale", Locale.getDefault().toString())
                // For example, a prodVersionOrDev of 5.2 and an sdkVersion of 3.1 give the value
                // 5.2/android/3.1.
                put("X-Cmt-Version", "${config.prodVersionOrDev}/android/${config.sdkVersion}")
                // The session id is read once here, not per request.
                put("X-Cmt-Session-id", ProtectedMethodAccessor.getSessionId(context))
            }
            // These headers are added to every request made by data sources from this factory.
            setDefaultRequestProperties(requestProperties)
        }

        // The CacheDataSource.Factory expects a backing data source to fetch from, so we pass it
        // the network one. Requests for existing cache files are fulfilled by the
        // CacheDataSource; no cache write sink is set, so fetched data is not written to the cache.
        return CacheDataSource.Factory()
            .setCache(dbCache)
            .setUpstreamDataSourceFactory(httpDataSourceFactoryBuilder)
            .setCacheWriteDataSinkFactory(
                null,
            )
    }

    /**
     * NoOpCacheEvictor never removes entries, so cached files stay until they are deleted
     * elsewhere. Media3 lets only one SimpleCache open a folder at a time, which the singleton
     * scope guarantees for the downloads folder.
     */
    @OptIn(UnstableApi::class)
    @Provides
    @Singleton
    fun provideSimpleCache(
        config: VideoExportConfig,
        databaseProvider: DatabaseProvider,
    ): SimpleCache = SimpleCache(
        File(config.baseVideoExportWorkingFolder, "downloads"),
        NoOpCacheEvictor(),
        databaseProvider,
    )

    /**
     * With Runnable::run as the executor, each downloader's work runs directly on the thread that
     * submits it instead of on a separate pool.
     */
    @OptIn(UnstableApi::class)
    @Provides
    @Singleton
    fun provideExoplayerDownloadManager(
        @ApplicationContext context: Context,
        databaseProvider: DatabaseProvider,
        dbCache: SimpleCache,
        dbFactory: CacheDataSource.Factory,
    ): DownloadManager = DownloadManager(
        context,
        databaseProvider,
        dbCache,
        dbFactory,
        Runnable::run,
    ).apply {
        // At most two downloads transfer at once; any others wait in the queue.
        maxParallelDownloads = 2
    }

    /**
     * Injecting the wrapper gives every user the same singleton Media3 DownloadManager.
     */
    @Provides
    @Singleton
    fun provideDrivescapeExoplayerDownloadManager(
        @ApplicationContext context: Context,
        exoplayerDownloadManager: DownloadManager,
    ): CMTExoplayerDownloadManager = CMTExoplayerDownloadManager(context, exoplayerDownloadManager)
}
