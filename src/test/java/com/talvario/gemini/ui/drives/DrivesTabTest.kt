/*
 * Runs the drives tab end to end against the SDK test fixture. A signed-in account with Wi-Fi up
 * gets its device preferences written, MainActivity starts with the home screen swapped for an
 * empty fragment, and the test navigates to the drives list. It then marks the fragment's internet
 * monitor online and calls the pull-to-refresh listener through reflection. Next it waits until
 * two drives are listed and drive-1's road thumbnail is stored, and taps rows to check the intents
 * they start. Drive-1's intent then opens MyDriveDetailActivity, where a video is requested while
 * the fixture server's processing_seconds is raised; that value goes back to 0 in a finally block
 * because the server is shared.
 */
package com.talvario.gemini.ui.drives

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.DriveDetailBinding
import app.ui.binding.MyDrivesLayoutBinding
import app.util.InternetMonitor
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.MainActivity
import com.talvario.gemini.ShadowSdkInit
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.sdk.SdkFixture
import com.talvario.sdk.connectWifi
import com.talvario.sdk.signIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** The drives tab of the main screen, for dana's camera against the stand-in backend, and the drive detail it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlueBellDemoApplication::class, shadows = [ShadowSdkInit::class], instrumentedPackages = ["com.talvario.sdk"])
class DrivesTabTest {
    private val app get() = ApplicationProvider.getApplicationContext<BlueBellDemoApplication>()

    /**
     * Wi-Fi and sign-in come first, so the account is already authenticated when the activity is
     * built at the end.
     */
    private fun openMain(): MainActivity {
        connectWifi(app)
        signIn(app, "dana@example.com")
        runBlocking {
            // What the sync worker keeps first: the camera's tag and the account.
            val scope = CoroutineScope(Dispatchers.IO + Job())
            // edit suspends until both keys are written, so the values are in the device_prefs
            // file before MainActivity exists.
            PreferenceDataStoreFactory.create(scope = scope) { app.preferencesDataStoreFile("device_prefs") }.edit {
                it[stringPreferencesKey("TAG_MAC_ADDRESS_KEY")] = "aa:bb:cc:00:00:01"
                it[stringPreferencesKey("ACCOUNT_ID_KEY")] = "acct-1001"
            }
            // Cancelling the scope once the edit has returned stops the DataStore created here, so
            // it does not keep running into later steps.
            scope.cancel()
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // The factory must be set before setup() so it is in place when the nav host creates its
        // first fragment; only the HomeFragment class name is swapped for a plain Fragment, and
        // every other class is built as usual.
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == "com.talvario.gemini.ui.home.HomeFragment") Fragment() else super.instantiate(classLoader, className)
        }
        return controller.setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls the condition, running the main looper and sleeping 10 ms between tries; after 20 s,
     * check throws IllegalStateException with the message and fails the test.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "not within 20 s" }
            idle()
            Thread.sleep(10)
        }
    }

    /**
     * The current screen is the nav host's primary navigation fragment; the !! fails if the host
     * has none yet.
     */
    private fun screen(activity: FragmentActivity, host: Int): Fragment =
        (activity.supportFragmentManager.findFragmentById(host) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /** Taps the row at this position and returns the activity it starts. */
    private fun tapRow(main: MainActivity, rows: RecyclerView, position: Int): Intent {
        // measure(0, 0) passes an unspecified spec of size 0, then layout gives the list 1080 by
        // 4000 pixels so view holders exist for the tapped positions.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 4000)
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        // nextStartedActivity returns the started intents in order and removes each one, so each
        // tap reads only its own intent.
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun theDrivesTabListsTheDrivesNewestFirstAndADriveAsksForItsVideo() {
        val main = openMain()
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.navigate(R.id.myDrivesFragment)
        // Running the looper lets the navigation finish, so the drives fragment is the primary
        // navigation fragment when screen() reads it.
        idle()
        val list = screen(main, R.id.nav_host_fragment) as MyDrivesFragment
        val binding = list.binding as MyDrivesLayoutBinding
        // The app's internet monitor hears that the Wi-Fi is up; then the list is pulled down.
        (BaseFragment::class.java.getDeclaredField("connectivity").apply { isAccessible = true }.get(list) as InternetMonitor).updateInternetState(true)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(binding.pullToRefreshDrives) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Both drives are listed once their thumbnails are synced.
        val drives = app.appDatabase.videoRequestDao()
        // The row count alone is not enough: drive-1's thumbnail is read from the first value of
        // its database flow on the IO dispatcher, and the loop waits until it is non-null so the
        // parcel sent on tap carries it.
        awaitUntil {
            binding.rvDrivesList.adapter!!.itemCount == 2 &&
                runBlocking { withContext(Dispatchers.IO) { drives.observeDrive("drive-1").first()?.thumbnailRoadPath != null } }
        }
        idle()

        // Position 1 holds drive-2, which puts the newer drive-1 at position 0; tapping 1 first
        // also takes its intent off the queue before the second tap.
        assertEquals("drive-2", tapRow(main, binding.rvDrivesList, 1).getParcelableExtra<CompositeDrivesItem>("MyDriveItem")!!.id)
        val opened = tapRow(main, binding.rvDrivesList, 0)
        val drive = opened.getParcelableExtra<CompositeDrivesItem>("MyDriveItem")!!
        assertEquals("drive-1", drive.id)
        // A non-empty path shows that the thumbnail stored by the sync reached the parcel the list
        // sends.
        assertTrue(drive.thumbnailRoadPath!!.isNotEmpty())
        assertEquals(MyDriveDetailActivity::class.java.name, opened.component!!.className)

        // Building the detail activity from the captured intent hands it the same MyDriveItem
        // extra the list sent.
        val detail = Robolectric.buildActivity(MyDriveDetailActivity::class.java, opened).setup().get()
        val fragment = screen(detail, R.id.drivesNavHostFragment) as MyDrivesDetailFragment
        val detailBinding = fragment.binding as DriveDetailBinding
        // The drive's thumbnails fill the carousel, and the selected one can be requested.
        awaitUntil { detailBinding.drivesRequestVideoButton.isEnabled }
        assertTrue(detailBinding.toolbarTitle.text.isNotEmpty() && detailBinding.timeDurationDistanceEventCount.text.isNotEmpty())
        // The camera takes a while to upload the clip, so the request stays pending.
        SdkFixture.server.state().setSetting("processing_seconds", 600)
        // Whatever the request does, the finally block sets processing_seconds back to 0, so other
        // tests on the same fixture server see prompt processing.
        try {
            detailBinding.drivesRequestVideoButton.performClick()
            // The request goes through a confirmation dialog, and this wait covers its appearance
            // after the click.
            awaitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // The backend lists the request back among the drive's pending requests.
            awaitUntil { (detailBinding.pendingVideoRequestsList.adapter?.itemCount ?: 0) >= 1 && detailBinding.pendingVideoRequestsList.visibility == View.VISIBLE }
        } finally {
            SdkFixture.server.state().setSetting("processing_seconds", 0)
        }
    }
}
