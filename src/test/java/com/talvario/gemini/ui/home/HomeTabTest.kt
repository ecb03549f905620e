package com.talvario.gemini.ui.home

import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.HomeBinding
import app.ui.binding.RecentPanicListBinding
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.MainActivity
import com.talvario.gemini.PanicDetailActivity
import com.talvario.gemini.RxEventBus
import com.talvario.gemini.ShadowSdkInit
import com.talvario.gemini.SplashActivity
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.ui.hba.HBATutorialActivity
import com.talvario.gemini.ui.panic.list.RecentPanicListFragment
import com.talvario.sdk.connectWifi
import com.talvario.sdk.signIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.CameraPreferences

/** The home tab, MainActivity's first screen, for dana with her linked camera (max on a first start) and the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlueBellDemoApplication::class, shadows = [ShadowSdkInit::class], instrumentedPackages = ["com.talvario.sdk"])
class HomeTabTest {
    private val app get() = ApplicationProvider.getApplicationContext<BlueBellDemoApplication>()
    private lateinit var main: MainActivity

    /**
     * Signs dana (or [email], whose camera is [tag]) in and opens the main screen; [tutorialSeen] stands for a phone
     * that already knows her audio alert setting, [afterSignIn] for the main screen a sign-in opens (its home tab first
     * visits the notification screen).
     */
    private fun openMain(tutorialSeen: Boolean = true, cabinCamera: Boolean = true, afterSignIn: Boolean = false,
                         email: String = "dana@example.com", tag: String = "aa:bb:cc:00:00:01") {
        connectWifi(app)
        signIn(app, email)
        runBlocking {
            // What the sync worker keeps first: the camera's tag, whose incidents are asked for.
            val scope = CoroutineScope(Dispatchers.IO + Job())
            PreferenceDataStoreFactory.create(scope = scope) { app.preferencesDataStoreFile("device_prefs") }
                .edit { it[stringPreferencesKey("TAG_MAC_ADDRESS_KEY")] = tag }
            scope.cancel()
        }
        val cameras = CameraPreferences(app)
        if (tutorialSeen) cameras.setHardBrakeEnabled(false)
        cameras.setFrontCameraOn(cabinCamera)
        // From the app's start: the splash routes to the main screen once the account's vehicles are known.
        app.appPreferences.edit().putBoolean("IS_USER_ONBOARDED_KEY", true).putBoolean("IS_ENROLLED_ENABLED_KEY", true).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val start = shadowOf(splash).nextStartedActivity.putExtra("WAS_LAUNCHED_AFTER_AUTH", afterSignIn)
        awaitUntil { RxEventBus.hasValue(VehiclesResponse::class.java) }
        main = Robolectric.buildActivity(MainActivity::class.java, start).setup().get()
        idle()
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

    private val host get() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    private val home get() = (host.childFragmentManager.primaryNavigationFragment as HomeFragment).getViewBinding() as HomeBinding

    /** The page at [position] of a home carousel, laid out as the screen shows it. */
    private fun page(carousel: com.velnero.widget.carousal.CarouselView, position: Int): View {
        carousel.viewPager2.setCurrentItem(position, false)
        val pages = carousel.viewPager2.getChildAt(0) as RecyclerView
        carousel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        carousel.layout(0, 0, 1080, 600)
        return pages.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun shownIncidents(): List<RecentPanic> {
        val adapter = home.videoCarousel.viewPager2.adapter!!
        val items = adapter.javaClass.getDeclaredField("items").apply { isAccessible = true }.get(adapter)
        @Suppress("UNCHECKED_CAST")
        return items as List<RecentPanic>
    }

    @Test
    fun theHomeTabShowsTheIncidentsOpensOneAndItsHelpCardsOpenTheirScreens() {
        openMain()
        // Nothing synced yet: one placeholder card.
        awaitUntil { shownIncidents().map { it.id } == listOf("-2") }

        // "View all" opens the videos tab, whose refresh stores the backend's incidents; home shows the newest.
        home.viewAllText.performClick()
        idle()
        val list = host.childFragmentManager.primaryNavigationFragment as RecentPanicListFragment
        val refresh = (list.binding as RecentPanicListBinding).pullToRefreshLayout
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        awaitUntil { !refresh.isRefreshing && (list.binding as RecentPanicListBinding).recyclerView.adapter!!.itemCount == 3 }
        main.onBackPressedDispatcher.onBackPressed()
        awaitUntil { shownIncidents().size == 3 }
        assertEquals("7f1c2a64-0b7e-4d0e-9a51-5d0c1f2e0001", shownIncidents()[0].id)
        assertEquals(View.VISIBLE, home.videoCarouselIndicator.visibility)

        page(home.videoCarousel, 0).performClick()
        idle()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(PanicDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(shownIncidents()[0].id, opened.getParcelableExtra<RecentPanic>("INCIDENT")!!.id)

        val helpScreens = listOf(R.id.videorequest, R.id.ledLightsFragment, R.id.provideFeedbackFragment, R.id.contactSupportFragment)
        helpScreens.forEachIndexed { position, screen ->
            page(home.needHelpCarousel, position).findViewById<View>(R.id.action)!!.performClick()
            idle()
            assertEquals(screen, host.navController.currentDestination!!.id)
            host.navController.popBackStack()
            idle()
        }
    }

    @Test
    fun withACameraOffAndNoIncidentsTheCarouselOffersTheSettings() {
        openMain(cabinCamera = false)
        awaitUntil { shownIncidents().map { it.id } == listOf("-3") }
        page(home.videoCarousel, 0).findViewById<View>(R.id.action)!!.performClick()
        idle()
        assertEquals(R.id.settingsFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun aFirstStartLearnsTheAudioAlertSettingAndOpensItsTutorialOnce() {
        // max's camera settings were never changed: the server's are the defaults.
        openMain(tutorialSeen = false, afterSignIn = true, email = "max@example.com", tag = "aa:bb:cc:00:00:05")
        awaitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(HBATutorialActivity::class.java.name, opened.component!!.className)
        assertTrue(main.isFinishing)
        // The home view was made twice (before and after the notification screen); the tutorial opens once.
        Thread.sleep(500)
        idle()
        assertEquals(null, shadowOf(main).nextStartedActivity)
        assertTrue(CameraPreferences(app).isHardBrakeAlertStored())

        // "Got it" goes back to the main screen, which then opens no tutorial.
        val tutorial = Robolectric.buildActivity(HBATutorialActivity::class.java, opened).setup().get()
        tutorial.findViewById<View>(R.id.but_got_it)!!.performClick()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)
    }
}
