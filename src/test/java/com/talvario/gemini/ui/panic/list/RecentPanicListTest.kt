package com.talvario.gemini.ui.panic.list

import android.app.AlertDialog
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding.RecentPanicListBinding
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.MainActivity
import com.talvario.gemini.ShadowSdkInit
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.RecentPanic
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import com.talvario.sdk.connectWifi
import com.talvario.sdk.signIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The incidents tab (job H), opened from MainActivity's bottom bar: pull to refresh lists the
 * stand-in backend's incidents newest first, the filter chips narrow the list, and a swipe deletes
 * an incident unless its video is being downloaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlueBellDemoApplication::class, shadows = [ShadowSdkInit::class], instrumentedPackages = ["com.talvario.sdk"])
class RecentPanicListTest {
    private lateinit var screen: RecentPanicListFragment
    private lateinit var binding: RecentPanicListBinding

    @Before
    fun openTheIncidentsTab() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<BlueBellDemoApplication>()
        connectWifi(app)
        signIn(app, "dana@example.com")
        // What the sync worker keeps first: the camera's tag, whose incidents the list asks for.
        runBlocking {
            // A store of its own, closed again before the app opens the file.
            val scope = CoroutineScope(Dispatchers.IO + Job())
            PreferenceDataStoreFactory.create(scope = scope) { app.preferencesDataStoreFile("device_prefs") }
                .edit { it[stringPreferencesKey("TAG_MAC_ADDRESS_KEY")] = "aa:bb:cc:00:00:01" }
            scope.cancel()
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = controller.setup().get()
        val bottomBar: com.google.android.material.bottomnavigation.BottomNavigationView = activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav)!!
        bottomBar.selectedItemId = R.id.incidentsNav
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        screen = host.childFragmentManager.primaryNavigationFragment as RecentPanicListFragment
        binding = screen.binding as RecentPanicListBinding
        pullToRefresh()
        awaitUntil { shown().size == 3 }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "not within 20 s" }
            idle()
            Thread.sleep(10)
        }
    }

    private fun pullToRefresh() {
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(binding.pullToRefreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun adapter() = binding.recyclerView.adapter as com.talvario.gemini.adapter.RecentPanicAdapter3

    private fun shown(): List<RecentPanic> = adapter().items.filter { it.id.length > 2 }

    private fun swipe(position: Int) {
        val list = binding.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val touchHelper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.first { it is ItemTouchHelper }
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(touchHelper) as ItemTouchHelper.Callback
        callback.onSwiped(list.findViewHolderForAdapterPosition(position)!!, ItemTouchHelper.LEFT)
        idle()
    }

    @Test
    fun theIncidentsAreListedNewestFirstAndTheChipsFilterThem() {
        val listed = shown()
        assertEquals(listed.sortedByDescending { it.incidentTs }, listed)

        screen.onClick(binding.materialMenu)
        binding.filterMenuList.hardBarkingFilter.performClick()
        idle()
        assertEquals(listOf("HIGH_ACC"), shown().map { it.source.name })

        binding.filterMenuList.clearAllFilter.performClick()
        idle()
        assertEquals(3, shown().size)
    }

    @Test
    fun aSwipeAsksBeforeDeletingButNotWhileTheVideoIsBeingDownloadedNorOffline() {
        val first = shown().first()
        val request = screen.videoDowmloadManager.findExistingExportRequest(first, true)!!
        screen.videoDownloadDao.setShareRequestToProcess(request)
        swipe(0)
        val blocked = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(screen.getString(R.string.delete_disabled_video_being_downloaded_title), shadowOf(blocked).title)
        blocked.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        screen.videoDownloadDao.clearCurrentRequestProcessing()

        swipe(0)
        val confirm = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(screen.getString(R.string.delete_video_title), shadowOf(confirm).title)
        // The app's internet monitor has seen no network: the delete is refused and the row stays.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(screen.getString(R.string.internet_problem_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertEquals(3, shown().size)
    }
}
