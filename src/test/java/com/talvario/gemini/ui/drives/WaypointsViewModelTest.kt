/*
 * Loads a drive's waypoints through the real network path: WebService over PassThruRequester and a
 * Gson instance, DriveRemoteDataSourceImpl with the signed-in UserManager,
 * DriveWaypointsRepository, then WaypointsViewModel. Each test calls loadWaypoints, runs the main
 * looper until the waypoints LiveData is set or time runs out, and then reads the value.
 */
package com.talvario.gemini.ui.drives

import android.app.Application
import android.os.Looper
import androidx.arch.core.executor.testing.InstantTaskExecutorRule
import androidx.test.core.app.ApplicationProvider
import app.util.GsonFactory
import com.talvario.gemini.data.repository.DriveWaypointsRepository
import com.talvario.gemini.data.source.remote.DriveRemoteDataSourceImpl
import com.talvario.gemini.data.source.remote.WebService
import com.talvario.gemini.data.source.remote.WebServiceParameters
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.SdkFixture
import com.talvario.sdk.UserManager
import com.talvario.sdk.signIn
import coroutine.CoroutineWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The drive detail's route (job J): its waypoints come from the stand-in backend's drive.
 */
@RunWith(RobolectricTestRunner::class)
class WaypointsViewModelTest {
    /**
     * InstantTaskExecutorRule makes LiveData updates take effect at once on the calling thread, so
     * waypoints.value can be read right after the looper runs.
     */
    @get:Rule
    val instantLiveData = InstantTaskExecutorRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var viewModel: WaypointsViewModel

    @Before
    fun setUp() {
        // The order is fixed: the fixture first, then sign-in, then the web stack, which takes the
        // signed-in UserManager.
        SdkFixture.init(app)
        signIn(app, "dana@example.com")
        val webService = WebService(WebServiceParameters(PassThruRequester.get(app), GsonFactory.createGson()))
        viewModel = WaypointsViewModel(DriveWaypointsRepository(DriveRemoteDataSourceImpl(webService, UserManager.get(app))), CoroutineWrapper())
    }

    /** Runs the main looper (where the view model's coroutines run) for up to the given time. */
    private fun idleFor(millis: Long, done: () -> Boolean) {
        // Unlike a failing wait, this returns quietly at the deadline and leaves the verdict to
        // the asserts after it.
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aDrivesRouteIsLoaded() {
        viewModel.loadWaypoints("drive-1")
        idleFor(20_000) { viewModel.waypoints.value != null }

        val route = viewModel.waypoints.value!!
        assertEquals(37.7749, route.first().driveLat, 1e-6)
        assertEquals(-122.4194, route.first().driveLon, 1e-6)
        // sortedBy is stable, so equality holds only if the route already arrives in ascending
        // driveLinkId order.
        assertEquals(route.sortedBy { it.driveLinkId }, route)
    }

    @Test
    fun anUnknownDriveLeavesTheRouteEmpty() {
        viewModel.loadWaypoints("drive-404")
        // The condition never holds, so the looper runs for the full 3 s; a late response has that
        // long to arrive before the value is checked as still null.
        idleFor(3_000) { false }

        assertNull(viewModel.waypoints.value)
    }
}
