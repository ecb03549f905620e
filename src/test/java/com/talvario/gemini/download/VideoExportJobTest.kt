/*
 * Runs the incident video export end to end under Robolectric. setUp builds every collaborator by
 * hand from VideoDownloadModule and VideoDownloadNotificationsModule. It then installs a
 * synchronous test WorkManager whose factory builds VideoExportWorker around those same objects.
 * Each test fetches an incident from the remote data source and hands its export request to
 * IncidentVideoExportManagerImp. It then pumps the main looper until the work tagged with the
 * incident id has finished and the DAO no longer holds the request. The worker shares
 * runtimeController and reviews with the test, so a cancel or crash set on the controller
 * beforehand steers the run.
 */
package com.talvario.gemini.download

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.room.Room
import app.analytics.AnalyticsManagerHolder
import app.di.AppDataModule
import app.util.InternetMonitor
import app.util.GsonFactory
import com.talvario.gemini.data.model.entity.GeminiIncidentsStatus
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.data.repository.PanicRepository
import com.talvario.gemini.data.source.local.AppDataBase
import com.talvario.gemini.data.source.local.DeviceLocalDataSource
import com.talvario.gemini.data.source.remote.GeminiRemoteDataSource
import com.talvario.gemini.data.source.remote.WebService
import com.talvario.gemini.data.source.remote.WebServiceParameters
import com.talvario.gemini.download.analytics.VideoDownloadAnalytics
import com.talvario.gemini.download.di.VideoDownloadModule
import com.talvario.gemini.download.di.VideoDownloadNotificationsModule
import com.talvario.gemini.download.io.VideoExportCleanupOperations
import com.talvario.gemini.download.workflow.VideoExportWorker
import com.talvario.gemini.review.AppReviewController
import com.talvario.gemini.ui.ActivityHolder
import com.talvario.gemini.ui.panic.detail.PanicDetailViewModel
import com.talvario.gemini.ui.panic.detail.PanicVideoState
import com.talvario.sdk.AppConfiguration
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.SdkFixture
import com.talvario.sdk.UserManager
import coroutine.CoroutineWrapper
import kotlinx.coroutines.flow.first
import com.talvario.sdk.signIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Exporting an incident's videos (job I): the export manager schedules the export worker, which
 * asks the stand-in backend for the mp4 conversions, downloads them through the media3 download
 * manager, saves them in Movies and notifies the user; built as VideoDownloadModule provides them.
 */
@RunWith(RobolectricTestRunner::class)
class VideoExportJobTest {
    /**
     * The application context is shared by the shadow content resolver, the notification manager
     * and WorkManager, which the assertions read back.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val module = VideoDownloadModule()
    /**
     * Created in setUp after sign-in. The worker, incident() and the detail view model all use
     * this one instance.
     */
    private lateinit var remote: GeminiRemoteDataSource
    /**
     * Assigned at the end of setUp to the same instance the worker factory captures, so the test
     * inspects the manager the worker reports to.
     */
    private lateinit var manager: IncidentVideoExportManagerImp
    /**
     * Passed to every VideoExportWorker the factory makes. Setting cancel or crash on it before
     * export changes what that run does.
     */
    private val runtimeController = VideoDownloadRuntimeController()
    /**
     * Counts the worker's requestReview calls. A successful export asks once; a cancelled one
     * never asks.
     */
    private val reviews = RecordingReview()
    /**
     * Its baseVideoExportWorkingFolder is deleted in tearDown, and the per-incident subfolder is
     * checked to be gone after an export.
     */
    private lateinit var exportConfig: VideoExportConfig
    /**
     * The worker, the manager and the detail view model in the last test all get this one
     * instance.
     */
    private lateinit var cleanup: VideoExportCleanupOperations

    @Before
    fun setUp() {
        SdkFixture.init(app)
        signIn(app, "dana@example.com")
        // Gives the active network validated Wi-Fi capabilities so the downloads the worker starts
        // are not held back waiting for a network.
        connectValidatedWifi()
        remote = GeminiRemoteDataSource(WebService(WebServiceParameters(PassThruRequester.get(app), GsonFactory.createGson())))
        val config = AppConfiguration.getConfiguration(app)
        exportConfig = module.provideVideoDownloadConfig(app, config)
        val databaseProvider = module.providesStandaloneDbProvider(app)
        // The cache is shared by the download manager that fills it and by cacheDataSource,
        // through which the worker reads the downloaded files.
        val cache = module.provideSimpleCache(exportConfig, databaseProvider)
        val downloads = module.provideDrivescapeExoplayerDownloadManager(
            app,
            module.provideExoplayerDownloadManager(app, databaseProvider, cache, module.provideCacheDatasourceFactory(app, config, cache)),
        )
        val dao = module.provideVideoExportDAO(app)
        // Cleanup gets both the DAO and the download manager, so it can drop the stored request
        // and the downloads together.
        cleanup = module.provideVideoExportCleanupOperations(dao, downloads)
        val notifications = VideoDownloadNotificationsModule()
        val notifier = notifications.provideVideoDownloadNotifier(
            app, app.getSystemService(NotificationManager::class.java)!!,
            notifications.provideSilentNotificationBuilder(app),
            notifications.provideAudibleNotificationBuilder(app),
            notifications.provideDownloadCompleteNotificationBuilder(app),
            notifications.provideDownloadFailedNotificationBuilder(app),
            notifications.provideGroupSummaryNotificationBuilder(app),
            module.provideVideoExportWorkScope(), ActivityHolder(), VideoDownloadAnalytics(AnalyticsManagerHolder()),
        )
        val cacheDataSource = module.provideCacheDatasource(cache)
        val shareOperations = module.provideVideoShareOperations(app)
        // The worker factory captures this variable before it is assigned. createWorker only runs
        // once work is enqueued, and by then the manager has been set below.
        lateinit var exportManager: IncidentVideoExportManagerImp
        // Installed before the scheduler is built and before export() calls
        // WorkManager.getInstance(app), which then returns this test instance. SynchronousExecutor
        // runs WorkManager's internal tasks on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(object : WorkerFactory() {
                // For any other class name, returning null makes WorkManager fall back to its
                // default reflective creation. Only the export worker gets the shared objects.
                override fun createWorker(context: Context, workerClassName: String, params: WorkerParameters): ListenableWorker? =
                    if (workerClassName != VideoExportWorker::class.java.name) null else VideoExportWorker(
                        runtimeController, dao, downloads, cacheDataSource, shareOperations, notifier, cleanup,
                        exportManager, remote, context, params, reviews,
                    )
            }).build(),
        )
        val scheduler = module.provideVideoExportScheduler(dao, module.provideWorkManager(app))
        exportManager = module.provideVideoDownloadFeatureImp(module.provideVideoExportWorkScope(), dao, exportConfig, scheduler, cleanup)
        manager = exportManager
    }

    @After
    fun tearDown() {
        // Deletes the whole working folder so files left by one test do not reach the next.
        File(exportConfig.baseVideoExportWorkingFolder).deleteRecursively()
    }

    /**
     * getDownloadStatus is suspending, so it runs through offMain. The path is built from the
     * incident id.
     */
    private fun incident(id: String): RecentPanic = offMain { remote.getDownloadStatus("/api/v1/gemini_incidents/$id") }

    /** Runs block on a worker thread while the main looper (where the download manager reports) keeps running. */
    private fun <T> offMain(block: suspend () -> T): T {
        // The block runs on an IO thread, which leaves the test thread free to pump the main
        // looper that the block may post to and wait on.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        idleUntil { job.isCompleted }
        // By now the job is complete, so await returns at once with the block's result or rethrows
        // its exception.
        return runBlocking { job.await() }
    }

    /**
     * Polls the condition, idling the main looper each round. It fails with IllegalStateException
     * once 60 s have passed, and sleeps 10 ms between rounds.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "condition not met within 60 s" }
            Thread.sleep(10)
        }
    }

    private fun export(panic: RecentPanic): WorkInfo {
        // The non-null assertion makes the test fail at once if the manager gives no request for
        // the incident.
        val request = manager.findExistingExportRequest(panic, true)!!
        manager.processExportRequest(request)
        val work = WorkManager.getInstance(app)
        // singleOrNull is null while there is no tagged work or more than one, so the loop only
        // ends when exactly one work item has reached a finished state.
        idleUntil { work.getWorkInfosByTag(panic.id).get().singleOrNull()?.state?.isFinished == true }
        // The manager forgets the request once it finished or failed.
        idleUntil { manager.dao.findIncidentShareRequest(panic.id) == null }
        // single() throws if more than one work item carries the tag.
        return work.getWorkInfosByTag(panic.id).get().single()
    }

    @Test
    fun anIncidentsVideosAreExportedToMoviesAndTheUserIsNotified() {
        val panic = incident(BOTH_CAMERAS)
        // Streams for the ids the shadow content resolver gives to the first and second insert.
        // The assertions below pair the first with the cabin video and the second with the road
        // video.
        val saved = (1..2).map { ByteArrayOutputStream().also { out -> shadowOf(app.contentResolver).registerOutputStream(moviesUri(it), out) } }

        assertEquals(WorkInfo.State.SUCCEEDED, export(panic).state)

        val inserts = shadowOf(app.contentResolver).insertStatements
        val names = inserts.map { it.contentValues.getAsString(MediaStore.Video.Media.DISPLAY_NAME) }
        assertEquals(2, names.size)
        // The suffix is "_" plus the first eight characters of the incident id, so this id gives a
        // name ending "_7f1c2a64.mp4".
        assertTrue(names[0], names[0].startsWith("video - cabin_") && names[0].endsWith("_${panic.id.take(8)}.mp4"))
        assertTrue(names[1], names[1].startsWith("video - road_"))
        // Comparing with the backend's media files proves the saved bytes are the downloaded
        // conversions, unchanged.
        assertArrayEquals(File("stubs/backend/media/cabin.mp4").readBytes(), saved[0].toByteArray())
        assertArrayEquals(File("stubs/backend/media/road.mp4").readBytes(), saved[1].toByteArray())
        val notified = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notified.any { it.extras.getString("android.text").orEmpty().contains("road_") })
        // Exactly one review request follows a successful export.
        assertEquals(1, reviews.requests)
        // Its working folder is gone once the export finished.
        assertFalse(File(exportConfig.baseVideoExportWorkingFolder, panic.id).exists())
    }

    @Test
    fun anIncidentWithOnlyARoadVideoExportsOnlyThatVideo() {
        val panic = incident(ROAD_ONLY)
        val saved = ByteArrayOutputStream().also { shadowOf(app.contentResolver).registerOutputStream(moviesUri(1), it) }

        assertEquals(WorkInfo.State.SUCCEEDED, export(panic).state)

        val names = shadowOf(app.contentResolver).insertStatements.map { it.contentValues.getAsString(MediaStore.Video.Media.DISPLAY_NAME) }
        assertEquals(1, names.size)
        assertTrue(names[0], names[0].startsWith("video - road_"))
        assertArrayEquals(File("stubs/backend/media/road.mp4").readBytes(), saved.toByteArray())
        // Only the road video's mp4 conversion was asked for.
        val asked = incident(ROAD_ONLY)
        assertEquals(true, asked.mp4RoadVideoRequested)
        assertEquals(false, asked.mp4CabinVideoRequested)
    }

    @Test
    fun aRequestStillWaitingForItsVideosReportsRequestedNotDownloaded() {
        val request = manager.findExistingExportRequest(incident(BOTH_CAMERAS), true)!!
        // NEW_REQUEST, MAKE_SURE_REQUESTS_WERE_MADE, WAIT_FOR_CABIN_VIDEO, WAIT_FOR_ROAD_VIDEO, DOWNLOADING_CABIN
        val statuses = (0..4).map { request.copy(workStep = it).toVideoDownloadStatus() }
        assertEquals(List(4) { VideoDownloadStatus.Requested } + VideoDownloadStatus.Downloading, statuses)
    }

    @Test
    fun aCancelledExportSkipsToTheCleanupAndSharesNothing() {
        val panic = incident(BOTH_CAMERAS)
        // What the notification's cancel button does, before the export got going.
        runtimeController.setCancelled()

        // Cancellation does not fail the work; the run still ends SUCCEEDED after the cleanup.
        assertEquals(WorkInfo.State.SUCCEEDED, export(panic).state)

        assertTrue(shadowOf(app.contentResolver).insertStatements.isEmpty())
        assertEquals(0, reviews.requests)
        assertFalse(File(exportConfig.baseVideoExportWorkingFolder, panic.id).exists())
    }

    @Test
    fun aFailingStepFailsTheExportAndTellsTheUser() {
        val panic = incident(BOTH_CAMERAS)
        // The runtime controller's test crash, on one of the steps that do the work.
        val crashedOn = runtimeController.scheduleCrash()

        assertEquals(crashedOn.toString(), WorkInfo.State.FAILED, export(panic).state)

        val failed = app.getString(com.talvario.gemini.dashcam.R.string.download_failed_title)
        val notified = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notified.any { it.extras.getString("android.title") == failed })
        // A failed request frees the slot, so the next export can start.
        assertNull(manager.currentRequestBeingProcessed)
    }

    @Test
    fun theDetailScreensDownloadButtonFollowsTheExportsAndTheConnection() {
        val internet = InternetMonitor(app.getSystemService(ConnectivityManager::class.java)!!).apply { updateInternetState(true) }
        // Main-thread queries are allowed because state() below collects on the test thread.
        val db = Room.inMemoryDatabaseBuilder(app, AppDataBase::class.java).allowMainThreadQueries().build()
        val webService = WebService(WebServiceParameters(PassThruRequester.get(app), GsonFactory.createGson()))
        val devices = AppDataModule().provideDeviceRepository(UserManager.get(app), DeviceLocalDataSource(app), webService)
        // The view model gets the same manager and cleanup as the export path, so requests set in
        // the DAO show up in its states.
        val viewModel = PanicDetailViewModel(PanicRepository(remote, db.driveDao(), devices), CoroutineWrapper(), internet, manager, cleanup)
        // Idling the looper lets the flow's main-thread work run before first() takes the current
        // state.
        fun state(panic: RecentPanic): PanicVideoState {
            val states = viewModel.observeVideoStatus(panic)
            shadowOf(Looper.getMainLooper()).idle()
            return runBlocking { states.first() }
        }
        val both = incident(BOTH_CAMERAS)
        val roadOnly = incident(ROAD_ONLY)

        // The server found no recording for this one.
        assertEquals(PanicVideoState.BLOCKED_NO_VIDEO, state(RecentPanic(id = NO_VIDEO, status = GeminiIncidentsStatus.NO_DATA_AVAILABLE)))
        assertEquals(PanicVideoState.NONE, state(both))
        // While the road-only incident is being exported, the other one has to wait.
        manager.dao.setShareRequestToProcess(manager.findExistingExportRequest(roadOnly, true)!!)
        assertEquals(PanicVideoState.IS_OTHER, state(both))
        assertEquals(PanicVideoState.IS_MINE, state(roadOnly))
        internet.updateInternetState(false)
        shadowOf(Looper.getMainLooper()).idle()
        // With the monitor reporting offline, the incident's own export shows BLOCKED_WIFI instead
        // of IS_MINE.
        assertEquals(PanicVideoState.BLOCKED_WIFI, runBlocking { viewModel.observeVideoStatus(roadOnly).first() })
        db.close()
    }

    /** The media3 download manager waits for a validated network, which Robolectric's is not. */
    private fun connectValidatedWifi() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Internet, validated and Wi-Fi transport are added to a fresh capabilities object, which
        // is then attached to the active network.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * Gives EXTERNAL_CONTENT_URI with "/n" appended, the form of URI the shadow resolver returns
     * for an insert.
     */
    private fun moviesUri(n: Int): Uri = Uri.parse("${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}/$n")

    /**
     * Only requestReview records anything. The review state is a flow that always holds null.
     */
    class RecordingReview : AppReviewController {
        var requests = 0
        override fun getReviewState(): StateFlow<*> = MutableStateFlow(null)
        override fun resetReview() {}
        override fun requestReview() { requests++ }
        override fun setReviewEnabled(enabled: Boolean) {}
    }

    /**
     * Incident ids the backend serves. ROAD_ONLY has only a road video, and NO_VIDEO is used only
     * in a locally built RecentPanic.
     */
    companion object {
        const val BOTH_CAMERAS = "7f1c2a64-0b7e-4d0e-9a51-5d0c1f2e0001"
        const val ROAD_ONLY = "7f1c2a64-0b7e-4d0e-9a51-5d0c1f2e0002"
        const val NO_VIDEO = "7f1c2a64-0b7e-4d0e-9a51-5d0c1f2e0003"
    }
}
