/*
 * Drives MainActivity and PanicDetailActivity under Robolectric, with the app's own WorkManager
 * configuration and a signed-in account. Each test navigates through the activity's
 * NavHostFragment, takes the current fragment's view binding, and polls the main looper until the
 * backend's answers show in the UI. Private fields of BaseFragment and SwipeRefreshLayout are read
 * by reflection, to report the network online and to fire a pull to refresh without a gesture. The
 * export test then waits on the WorkManager work tagged with the incident id. It checks the files
 * written through the shadow content resolver and the release of the finished request.
 */
package com.talvario.gemini.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.ui.binding.PanicDetailBinding
import app.ui.binding.RecentPanicListBinding
import app.ui.binding.VideoRequestBinding
import app.ui.binding.VideoShareLayoutBinding
import app.util.InternetMonitor
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.MainActivity
import com.talvario.gemini.PanicDetailActivity
import com.talvario.gemini.ShadowSdkInit
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.ui.panic.detail.PanicDetailFragment
import com.talvario.gemini.ui.panic.list.RecentPanicListFragment
import com.talvario.sdk.SdkFixture
import com.talvario.sdk.connectWifi
import com.talvario.sdk.signIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Jobs of the main screen after the incidents list: an incident opens in PanicDetailActivity, whose
 * Download starts the export (I); a video is requested by date (K) and listed in the request
 * history (L). Against the stand-in backend, with dana's camera.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlueBellDemoApplication::class, shadows = [ShadowSdkInit::class], instrumentedPackages = ["com.talvario.sdk"])
class MainScreenJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<BlueBellDemoApplication>()
    private lateinit var main: MainActivity

    @Before
    fun openMain() {
        // WorkManager with the app's own configuration, so its Hilt worker factory makes the workers.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        // Connects Wi-Fi and signs in before the activity is built, so the screens start online
        // and with a session.
        connectWifi(app)
        signIn(app, "dana@example.com")
        // runBlocking makes sure the edit has been written to the file before MainActivity is
        // created.
        runBlocking {
            // What the sync worker keeps first: the camera's tag and the account, in a store of its
            // own, closed again before the app opens the file.
            val scope = CoroutineScope(Dispatchers.IO + Job())
            // The scope has its own Job so that cancelling it shuts this DataStore down. DataStore
            // allows only one active instance per file in a process, and the app later opens the
            // same file.
            PreferenceDataStoreFactory.create(scope = scope) { app.preferencesDataStoreFile("device_prefs") }.edit {
                it[stringPreferencesKey("TAG_MAC_ADDRESS_KEY")] = "aa:bb:cc:00:00:01"
                it[stringPreferencesKey("ACCOUNT_ID_KEY")] = "acct-1001"
            }
            scope.cancel()
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // setup() takes the activity through create, start and resume, so its NavHostFragment
        // exists when the tests navigate.
        main = controller.setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Throws IllegalStateException naming the limit if the condition stays false. The default
     * limit is 20 s.
     */
    private fun awaitUntil(ms: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "not within $ms ms" }
            idle()
            Thread.sleep(10)
        }
    }

    /**
     * The nav host's child fragment manager holds the current destination as its primary
     * navigation fragment. The non-null assertion fails if none is set yet.
     */
    private fun screen(activity: androidx.fragment.app.FragmentActivity, host: Int): Fragment =
        (activity.supportFragmentManager.findFragmentById(host) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /** The app's internet monitor hears that the Wi-Fi is up, as the system tells it on a device. */
    private fun online(fragment: BaseFragment) {
        // The field is declared on BaseFragment itself, so getDeclaredField on that class works
        // for any subclass passed in.
        val field = BaseFragment::class.java.getDeclaredField("connectivity").apply { isAccessible = true }
        (field.get(fragment) as InternetMonitor).updateInternetState(true)
        idle()
    }

    private fun refresh(layout: SwipeRefreshLayout) {
        // Calling the stored listener runs the fragment's refresh directly, without a touch
        // gesture.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun navigate(destination: Int) {
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.navigate(destination)
        // Idling commits the navigation's fragment transaction before screen() looks up the
        // current fragment.
        idle()
    }

    @Test
    fun anIncidentOpensFromTheListAndItsDownloadStartsTheExport() {
        navigate(R.id.incidentsNav)
        val list = screen(main, R.id.nav_host_fragment) as RecentPanicListFragment
        val listBinding = list.binding as RecentPanicListBinding
        refresh(listBinding.pullToRefreshLayout)
        // The backend serves three incidents, so the list is loaded once the adapter has three
        // items.
        awaitUntil { (listBinding.recyclerView.adapter as RecyclerView.Adapter<*>).itemCount == 3 }
        // Measuring and laying out give the RecyclerView a size so it binds its rows; otherwise
        // findViewHolderForAdapterPosition finds no holder.
        listBinding.recyclerView.measure(0, 0)
        listBinding.recyclerView.layout(0, 0, 1080, 4000)
        listBinding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()

        // The shadow activity records the intent the row click started instead of launching it.
        val opened: Intent = shadowOf(main).nextStartedActivity
        val incident = opened.getParcelableExtra<RecentPanic>("INCIDENT")!!
        assertEquals(PanicDetailActivity::class.java.name, opened.component!!.className)
        // The detail activity is built from that same intent, so it receives the INCIDENT extra.
        val detail = Robolectric.buildActivity(PanicDetailActivity::class.java, opened).setup().get()
        val fragment = screen(detail, R.id.nav_host_fragment) as PanicDetailFragment
        val binding = fragment.binding as PanicDetailBinding
        assertTrue(binding.toolbarTitle.text.isNotEmpty() || binding.time.text.isNotEmpty())

        online(fragment)
        // Two streams, for the first and second insert ids, in the order the cabin and road videos
        // are saved.
        val movies = (1..2).map { ByteArrayOutputStream().also { out -> shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}/$it"), out) } }
        binding.butDownload.performClick()
        idle()
        // Right after the click, the export manager holds a request whose id is the incident id.
        assertEquals(incident.id, fragment.exportManager.findExistingExportRequest(incident, false)?.requestId)
        // While its own export runs, the button shows the busy animation.
        awaitUntil { (binding.butDownload.background as? AnimationDrawable)?.isRunning == true }

        // The app's worker factory makes the export worker, which saves the incident's videos in
        // Movies; the finished request is let go.
        val work = WorkManager.getInstance(app)
        // The download, conversion and save together get up to 60 s.
        awaitUntil(60_000) { work.getWorkInfosByTag(incident.id).get().single().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfosByTag(incident.id).get().single().state)
        val saved = shadowOf(app.contentResolver).insertStatements.map { it.contentValues.getAsString(MediaStore.Video.Media.DISPLAY_NAME) }
        // Both saved names must end with the first eight characters of the incident id.
        assertTrue(saved.toString(), saved.size == 2 && saved.all { it.endsWith("_${incident.id.take(8)}.mp4") })
        assertArrayEquals(File("stubs/backend/media/cabin.mp4").readBytes(), movies[0].toByteArray())
        assertArrayEquals(File("stubs/backend/media/road.mp4").readBytes(), movies[1].toByteArray())
        // Waits until the manager has let go of the finished request.
        awaitUntil { fragment.exportManager.findExistingExportRequest(incident, false) == null }

        // Back leaves the detail for the list.
        detail.onBackPressedDispatcher.onBackPressed()
        // Back finishes the detail activity rather than navigating inside it.
        assertTrue(detail.isFinishing)
    }

    @Test
    fun videosRequestedByDateAreListedInTheHistoryPageAfterPage() {
        // Two requests, one per pass. Counting the dialogs before the click lets the second pass
        // tell its own new dialog apart from the first.
        repeat(2) {
            navigate(R.id.videorequest)
            val request = screen(main, R.id.nav_host_fragment) as VideoRequestFragment
            online(request)
            val dialogs = ShadowAlertDialog.getShownDialogs().size
            (request.binding as VideoRequestBinding).reqVideo.performClick()
            awaitUntil { ShadowAlertDialog.getShownDialogs().size > dialogs }
            ShadowAlertDialog.getLatestDialog().dismiss()
        }

        // One request a page: the history follows the next links.
        SdkFixture.server.state().setSetting("page_size", 1)
        // The finally block restores the page size even if the wait fails, so later tests see ten
        // per page.
        try {
            navigate(R.id.videoShareFragment)
            val history = screen(main, R.id.nav_host_fragment) as VideoRequestHistoryFragment
            val binding = history.binding as VideoShareLayoutBinding
            refresh(binding.pullToRefreshVideo)
            // Waits until both requests are listed and the refresh spinner has stopped, so a late
            // page cannot change the count afterwards.
            awaitUntil { (binding.recyclerView.adapter?.itemCount ?: 0) >= 2 && !binding.pullToRefreshVideo.isRefreshing }
        } finally {
            SdkFixture.server.state().setSetting("page_size", 10)
        }
    }
}
