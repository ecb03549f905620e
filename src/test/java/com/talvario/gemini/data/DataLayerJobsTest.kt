/*
 * Exercises the data layer's repositories and view models in Robolectric. They are built with
 * AppDataModule's provider methods over an in-memory Room database and a WebService that sends its
 * requests through the SDK's requester. setUp starts the SDK, signs in by PIN and prepares the
 * device repository; tearDown deauthorizes and restores the page size. Test bodies run in offMain
 * on an IO thread while the test thread keeps idling the main looper, where the SDK delivers its
 * answers. current() and awaitUntil() then poll from that worker thread.
 */
package com.talvario.gemini.data

import android.app.Application
import android.content.Context
import androidx.arch.core.executor.testing.InstantTaskExecutorRule
import androidx.lifecycle.LiveData
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.di.AppDataModule
import app.util.GsonFactory
import com.talvario.gemini.configuration.MobileUiConfigRepository
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.entity.IncidentSource
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.data.model.response.Resource
import com.talvario.gemini.data.model.response.Status
import com.talvario.gemini.data.repository.PanicRepository
import com.talvario.gemini.data.repository.SyncRepository
import com.talvario.gemini.data.repository.VideoRequestHistoryRepository
import com.talvario.gemini.data.source.local.AppDataBase
import com.talvario.gemini.data.source.local.DeviceLocalDataSource
import com.talvario.gemini.data.source.remote.DriveRemoteDataSourceImpl
import com.talvario.gemini.data.source.remote.GeminiRemoteDataSource
import com.talvario.gemini.data.source.remote.NotAuthorizedException
import com.talvario.gemini.data.source.remote.ThumbnailRemoteSourceImpl
import com.talvario.gemini.data.source.remote.WebService
import com.talvario.gemini.data.source.remote.WebServiceParameters
import com.talvario.gemini.ui.drives.PostVideoRequestViewModel
import com.talvario.gemini.ui.livepreview.credentials.CameraWifiCredentialWebService
import com.talvario.gemini.ui.livepreview.credentials.CameraWifiCredentialsFetcher
import com.talvario.gemini.ui.livepreview.credentials.SharedPreferencesWifiCredentialStorage
import com.talvario.gemini.viewmodel.DeleteVideoViewModel
import com.talvario.gemini.viewmodel.UnreadPanicCountViewModel
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.Recorder
import com.talvario.sdk.SdkFixture
import com.talvario.sdk.UserManager
import com.talvario.sdk.types.AuthPinRequest
import com.talvario.sdk.types.AuthPinResponse
import com.talvario.sdk.types.DeauthorizeDeviceResponse
import com.talvario.sdk.types.RequestPinRequest
import com.talvario.sdk.types.RequestPinResponse
import com.talvario.sdk.types.AppServerErrorCode
import com.talvario.sdk.types.AppServerResponseException
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer
import java.util.Date

/**
 * The data-layer jobs against the stand-in backend, with the repositories built by AppDataModule's
 * provider methods as the app's DI builds them, and the remote sources and DAOs they are given.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerJobsTest {
    /**
     * Swaps the architecture-components executor for one that runs tasks on the calling thread and
     * treats every thread as main. This lets LiveData be observed and set from the IO thread that
     * offMain uses.
     */
    @get:Rule
    val instantLiveData = InstantTaskExecutorRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Used as a plain factory: its provider methods are called here with the test's own sources.
     */
    private val module = AppDataModule()
    private lateinit var server: BackendServer
    /**
     * A fresh in-memory database for each test, closed in tearDown.
     */
    private lateinit var db: AppDataBase
    private lateinit var webService: WebService
    private lateinit var deviceRepository: SyncRepository

    @Before
    fun setUp() {
        SdkFixture.init(app)
        server = SdkFixture.server
        val users = UserManager.get(app)
        // Signing in comes before the WebService is built and before any request is made.
        signIn()
        // allowMainThreadQueries lifts Room's main-thread check, so DAO calls made from the test
        // thread are accepted.
        db = Room.inMemoryDatabaseBuilder(app, AppDataBase::class.java).allowMainThreadQueries().build()
        webService = WebService(WebServiceParameters(PassThruRequester.get(app), GsonFactory.createGson()))
        deviceRepository = module.provideDeviceRepository(users, localCache, webService)
        offMain {
            // What the sync worker does first, on its own thread: keep the account id (here
            // stored directly: the SDK's profile call, which waitForIdle waits on, does not answer
            // yet) and the camera's tag.
            localCache.findByKey("acct-1001")
            deviceRepository.clearCache()
        }
    }

    @After
    fun tearDown() {
        // Other tests of the run start signed out.
        val signedOut = Recorder<DeauthorizeDeviceResponse>()
        // The SDK call runs off the main thread; signedOut.single() then takes its one result
        // before the database is closed.
        offMain { UserManager.get(app).deauthorize(signedOut) }
        signedOut.single()
        db.close()
        // The paging test lowers page_size to 1 in the server's state; this sets it back to 10 for
        // later tests.
        server.state().setSetting("page_size", 10)
    }

    /**
     * Builds a new repository on each call, sharing the test's database and device repository.
     */
    private fun panicRepository(): PanicRepository =
        module.providePanicRepository(GeminiRemoteDataSource(webService), db.driveDao(), deviceRepository)

    private fun signIn() {
        val users = UserManager.get(app)
        // The PIN request's result is taken before authenticating. Authentication uses the PIN
        // that the server state holds for EMAIL.
        Recorder<RequestPinResponse>().also { users.requestPin(RequestPinRequest.withEmail(EMAIL), it) }.single()
        Recorder<AuthPinResponse<*>>()
            .also { users.authenticatePin(AuthPinRequest(server.state().pinFor(EMAIL)).withEmail(EMAIL), it) }.single()
    }

    /**
     * Runs block on a worker thread, as the sync worker does, while the main looper (where the SDK
     * answers) keeps running.
     */
    private fun <T> offMain(block: suspend () -> T): T {
        // Runs on the IO dispatcher, so the test thread stays free to idle the main looper.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        val end = System.currentTimeMillis() + 20_000
        while (!job.isCompleted) {
            // Without this idling, answers posted to the main looper would never run, and block
            // would wait until the timeout.
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "no result within 20 s" }
            Thread.sleep(10)
        }
        // await returns the block's value or rethrows its exception, which is how assertThrows
        // sees a failure raised inside block.
        return runBlocking { job.await() }
    }

    /**
     * Does not idle the looper, so it is meant for the worker thread inside offMain while the test
     * thread idles the looper.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met within 20 s" }
            Thread.sleep(10)
        }
    }

    /** The value once there is one that is not loading; called off the main thread. */
    private fun <T> LiveData<T>.current(): T {
        // An observer makes the LiveData active; this empty observer stays registered afterwards.
        observeForever {}
        val end = System.currentTimeMillis() + 20_000
        // A Resource still LOADING counts as no value yet; any other non-null value ends the wait.
        while (value == null || (value as? Resource<*>)?.status == Status.LOADING) {
            check(System.currentTimeMillis() < end) { "no value within 20 s" }
            Thread.sleep(10)
        }
        return value!!
    }

    @Test
    fun incidentsAreFetchedPageByPageStoredAndListedNewestFirst() = offMain {
        // With one incident per page, the repository has to follow next links to list them all.
        server.state().setSetting("page_size", 1)
        val repository = panicRepository()
        repository.refreshPanics()
        val listed = repository.observePanics().current().data!!
        // Each incident is a page of its own, so the later ones were reached through next links.
        assertTrue(listed.map { it.id }.containsAll(listOf(BUTTON, IMPACT)))
        // The list must equal a copy of itself sorted by incidentTs descending, that is, newest
        // first.
        assertEquals(listed.sortedByDescending { it.incidentTs }, listed)
        val button = listed.first { it.id == BUTTON }
        assertEquals("drive-1", button.driveId)
        assertNotNull(button.links?.roadVideo)
    }

    @Test
    fun anIncidentIsDeletedOnTheServerAndHere() = offMain {
        val repository = panicRepository()
        repository.refreshPanics()
        val old = repository.loadPanicsByTag(OLD)!!
        // The view model's LiveData is expected to settle on 1 for a successful delete.
        assertEquals(1, DeleteVideoViewModel(repository).deleteVideo(old).current())
        assertNull(repository.loadPanicsByTag(OLD))
        // Refreshing after the delete must not bring the incident back, which shows the server
        // dropped it too.
        repository.refreshPanics()
        assertTrue(repository.observePanics().current().data!!.none { it.id == OLD })
    }

    @Test
    fun theUnreadCountFollowsWhatWasViewed() = offMain {
        val repository = panicRepository()
        repository.refreshPanics()
        val unread = UnreadPanicCountViewModel(repository).unreadCount
        // Kept observed so the count stays updated while the test waits on its value.
        unread.observeForever {}
        val unviewed = repository.observePanics().current().data!!.count { !it.isViewed }
        assertTrue(unviewed > 0)
        // The count is updated asynchronously, so it is polled until it equals the number of
        // unviewed incidents listed.
        awaitUntil { unread.value == unviewed }
        // Opening an incident's detail screen marks it viewed.
        repository.removePanicLocally(repository.loadPanicsByTag(BUTTON)!!)
        // Marking one incident viewed lowers the count by exactly 1.
        awaitUntil { unread.value == unviewed - 1 }
        assertTrue(repository.loadPanicsByTag(BUTTON)!!.isViewed)
    }

    @Test
    fun drivesAndTheirThumbnailsAreFetchedAndStored() = offMain {
        val thumbnails = module.provideDriveDetailThumbnailsRepository(ThumbnailRemoteSourceImpl(webService, deviceRepository), db.driveGeocodeDao())
        // The drive syncher is given the list-thumbnail syncher and the geocoder, which share the
        // video-request DAO with it.
        val drives = module.provideMyDrivesSyncher(
            DriveRemoteDataSourceImpl(webService, UserManager.get(app)),
            db.videoRequestDao(),
            module.provideDriveListThumbnailsSyncher(ThumbnailRemoteSourceImpl(webService, deviceRepository), db.videoRequestDao(), db.recentPanicDao(), thumbnails),
            module.provideDriveGeocoder(app, db.videoRequestDao(), db.driveThumbnailDao())
        )
        drives.fetchAllDrives()
        val listed: List<CompositeDrivesItem> = drives.observeDrives().current().data!!
        // The listing order is expected to be exactly drive-1, then drive-2.
        assertEquals(listOf("drive-1", "drive-2"), listed.map { it.id })
        assertTrue(listed[0].thumbnailRoadPath!!.startsWith("media/files/"))
        assertTrue(thumbnails.getThumbnails(com.talvario.gemini.data.model.response.Camera.ROAD, "drive-1").isNotEmpty())
    }

    @Test
    fun aVideoIsRequestedAndItsHistoryRead() = offMain {
        val repository = panicRepository()
        // Milliseconds are truncated to whole seconds before going back an hour, so 12_345 becomes
        // 12_000. This keeps the later equality check on startTime from hinging on milliseconds.
        val start = Date(System.currentTimeMillis() / 1000 * 1000 - 3_600_000)
        // Asks for a 30-second clip starting at that time; 200 is the status expected back.
        val result = PostVideoRequestViewModel(repository, deviceRepository).requestVideo(start, Date(start.time + 30_000))
        assertEquals(200, result)
        val history = VideoRequestHistoryRepository(GeminiRemoteDataSource(webService), db.driveDao(), db.myDrivesDao(), deviceRepository)
        history.refreshHistory()
        // first() takes the flow's first emission after the refresh.
        assertTrue(history.observeVideoRequests().first().any { it.startTime == start })
    }

    @Test
    fun theMobileUiConfigAndTheCameraWifiAreFetchedAndKept() = offMain {
        val config = module.provideRemoteConfiguration(MobileUiConfigRepository(webService), db.remoteConfigurationDao())
        config.refresh()
        // The refreshed config, read from the DAO's flow, must hold this key.
        assertTrue(config.observe().first().containsKey("mobileui:ff_hba_enabled"))

        val storage = SharedPreferencesWifiCredentialStorage(app.getSharedPreferences("camera_wifi", Context.MODE_PRIVATE))
        // load fetches the camera's Wi-Fi credentials and writes them to the shared-preferences
        // storage.
        CameraWifiCredentialsFetcher(CameraWifiCredentialWebService(webService, deviceRepository), storage).load()
        assertTrue(storage.hasCredentials())
    }

    @Test
    fun aRefusedVideoRequestIsReportedAs400() = offMain {
        // The requested span runs from two hours back to one minute back: 7_200_000 - 60_000 =
        // 7_140_000 ms, or 119 minutes.
        val now = System.currentTimeMillis()
        // Longer than a clip may be.
        val result = PostVideoRequestViewModel(panicRepository(), deviceRepository).requestVideo(Date(now - 7_200_000), Date(now - 60_000))
        assertEquals(400, result)
    }

    @Test
    fun anUnknownIncidentIsNotFound() {
        // The failure raised on the worker thread reaches here through offMain's await.
        val error = assertThrows(AppServerResponseException::class.java) {
            offMain { panicRepository().fetchPanicDetail(RecentPanic(id = "x", links = com.talvario.gemini.data.model.entity.Links(detail = "api/v1/gemini_incidents/nope/"))) }
        }
        assertEquals(404, error.httpCode)
    }

    companion object {
        private const val EMAIL = "dana@example.com"
        /**
         * Incident ids the backend's data is expected to hold; tests also pass them to
         * loadPanicsByTag as tags.
         */
        private const val BUTTON = "7f1c2a64-0b7e-4d0e-9a51-5d0c1f2e0001"
        private const val IMPACT = "7f1c2a64-0b7e-4d0e-9a51-5d0c1f2e0002"
        private const val OLD = "7f1c2a64-0b7e-4d0e-9a51-5d0c1f2e0003"

        /** DataStore allows one instance per file in a process, as the app's singleton keeps it. */
        private val localCache by lazy { DeviceLocalDataSource(ApplicationProvider.getApplicationContext<Context>()) }
    }
}
