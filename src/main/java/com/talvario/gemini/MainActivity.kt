/*
 * MainActivity hosts the bottom-navigation shell and binds the bar to the NavController; the bar
 * is hidden off the four top-level destinations, and tab picks are logged to analytics. The
 * vehicle and profile observers keep the user here only while an active DriveScape vehicle exists
 * and enrollment reads "ENABLED"; otherwise they replace this activity with GetStartedActivity or
 * BrickWallActivity. A detached lite-mode MapView is sized by hand, and once it has loaded, its
 * GoogleMap is published on RxEventBus. onResume fetches vehicles and, if authenticated, emits
 * AUTHENTICATED and runs a refresh limited to once a minute, while a review-state flow opens the
 * custom review dialog.
 */
package com.talvario.gemini

import app.analytics.AppScreen
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import app.util.CameraPolicy
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.review.AppReviewController
import com.talvario.gemini.review.ReviewPromptState
import com.talvario.gemini.types.utils.getActiveDriveScapeVehicles
import com.talvario.gemini.ui.panic.list.RecentPanicListFilterViewModel
import com.talvario.gemini.viewmodel.UnreadPanicCountViewModel
import com.talvario.gemini.viewmodel.VehiclesViewModel
import com.talvario.gemini.viewmodel.ViewAllPanicsViewModel
import com.talvario.sdk.types.Vehicles
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.ui.binding.ActivityMainBinding
import app.ui.binding.CustomReviewPopupBinding
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.telematics.SettingsCallbacks as AuthStatus
import app.telematics.TickUploadScheduler
import app.util.DimensionUtil
import io.reactivex.disposables.Disposable

class MainActivity : MainActivityBase() {
    companion object {
    }

    /**
     * Built in code and never added to the layout, so getMapAsync has to measure and lay it out
     * before it can render.
     */
    private lateinit var mapView: MapView
    /**
     * Set only inside the map-loaded callback, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var googleMap: GoogleMap
    @Inject lateinit var tickScheduler: TickUploadScheduler
    @Inject lateinit var appReview: AppReviewController
    private lateinit var bottomNav: BottomNavigationView
    /**
     * Time of the last auth refresh in maybeRefreshVehicles; starting at 0 lets the first
     * authenticated resume pass the 60-second check.
     */
    private var lastSyncTimeMillis = 0L
    private lateinit var activityMainBinding: ActivityMainBinding

    private val unreadPanicCountViewModel: UnreadPanicCountViewModel by viewModels()
    private val recentPanicListFilterViewModel: RecentPanicListFilterViewModel by viewModels()
    private val viewAllPanicsViewModel: ViewAllPanicsViewModel by viewModels()
    private val vehiclesViewModel: VehiclesViewModel by viewModels()

    override fun getLogTag(): String = "MainActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityMainBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(activityMainBinding.root)
        RxEventBus.emitByType(this)

        val editor = demoApplication.preferences.edit()
        // A true extra is copied into preferences, and any launch without it removes the key, so
        // the stored flag reflects only the latest creation of this activity.
        val wasLaunchedAfterAuthentication =
            this.intent?.extras?.getBoolean("WAS_LAUNCHED_AFTER_AUTH") == true
        if (wasLaunchedAfterAuthentication) {
            editor.putBoolean("WAS_LAUNCHED_AFTER_AUTH", true)
                .apply()
        } else {
            editor.remove("WAS_LAUNCHED_AFTER_AUTH")
                .apply()
        }

        // The bottom bar stays visible only on these destination ids and is hidden on every other
        // destination.
        val TOP_LEVEL_DESTINATIONS = setOf(
            R.id.DashboardFragment,
            R.id.recentPanicsFragment,
            R.id.myDrivesFragment,
            R.id.helpNavFragment
        )
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        bottomNav = activityMainBinding.bottomNav

        // ignore reselection of the current tab
        bottomNav.setOnNavigationItemReselectedListener { menuItem -> }

        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNav.visibility =
                if (TOP_LEVEL_DESTINATIONS.contains(destination.id)) View.VISIBLE else View.GONE
        }
        NavigationUI.setupWithNavController(bottomNav, navController)

        // Setting this after setupWithNavController replaces the listener NavigationUI installed,
        // so this one must call onNavDestinationSelected itself; returning true marks the item
        // selected even if navigation did not happen.
        bottomNav.setOnNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.helpNav -> demoApplication.analytics.track(
                    AppScreen.HELP,
                    "HelpButton"
                )

                R.id.incidentsNav -> demoApplication.analytics.track(
                    AppScreen.VIDEOS,
                    "VideoButton"
                )

                R.id.myDrivesFragment -> demoApplication.analytics.track(
                    AppScreen.DRIVES,
                    "MyDrives"
                )
            }
            // Any tab except incidents discards the shared forward filter stack, so returning to
            // incidents from another tab starts with no pending filters.
            if (menuItem.itemId != R.id.incidentsNav) {
                recentPanicListFilterViewModel.filtersNavigatingForward.clear()
            }
            NavigationUI.onNavDestinationSelected(menuItem, navController)
            true
        }

        // navigate_to holds a destination id, and -1 means no usable id; onNewIntent repeats this
        // check for intents delivered to an existing instance.
        if (this.intent != null && this.intent.hasExtra("navigate_to")) {
            val navigateTo = getIntent().getIntExtra("navigate_to", -1)
            if (navigateTo != -1) navController.navigate(navigateTo)
        }

        // Lite mode draws a static image, and the compass and map toolbar are switched off for it.
        val options = GoogleMapOptions()
            .compassEnabled(false)
            .mapToolbarEnabled(false)
            .liteMode(true)
        mapView = MapView(this, options)
        mapView.onCreate(savedInstanceState)

        mapView.getMapAsync { googleMap ->
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            val staticMapsHeight = resources.getDimensionPixelSize(R.dimen.recent_panic_static_map_height)
            mapView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(staticMapsHeight, View.MeasureSpec.EXACTLY))
            mapView.layout(0, 0, width, staticMapsHeight)

            // Storing and publishing wait until the map has loaded, so bus subscribers receive a
            // map that has already drawn.
            googleMap.setOnMapLoadedCallback {
                this.googleMap = googleMap
                RxEventBus.emitByType(CallbackHolder.of(googleMap))
            }
        }

        // Setting selectedItemId runs the selection listener above, so expanding the panic list
        // elsewhere also logs analytics and navigates to the incidents tab.
        viewAllPanicsViewModel.expanded.observe(this, { isExpanded ->
            if (isExpanded) {
                bottomNav.selectedItemId = R.id.incidentsNav
            }
        })


        // These calls rely on bottomNav being assigned earlier in onCreate.
        setupIncidentsBadge()
        observeVehicles()
        observeEnrollment()
        observeAppReviewState()
    }

    private fun setupIncidentsBadge() {
        val badge = bottomNav.getOrCreateBadge(R.id.incidentsNav)
        badge.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBadgeRed))
        badge.setVerticalOffset(resources.getDimensionPixelOffset(R.dimen.margin_padding_size_small))
        badge.setHorizontalOffset(DimensionUtil.dpToPx(8))
        badge.isVisible = false

        // A null or zero count hides the badge, and a count of 3 shows it with the number 3.
        unreadPanicCountViewModel.unreadCount.observe(this, { count ->
            if (count != null && count > 0) {
                badge.isVisible = true
                badge.number = count
            } else {
                badge.isVisible = false
            }
        })
    }

    private fun observeEnrollment() {
        // Each profile emission rewrites the flag, and any status other than exactly "ENABLED"
        // clears it and replaces this activity with BrickWallActivity.
        vehiclesViewModel.profile.observe(this) { profile ->
            if (profile.enrollment_status != "ENABLED") {
                demoApplication.preferences.edit()
                    .putBoolean("IS_ENROLLED_ENABLED_KEY", false)
                    .apply()
                startActivityAndFinish(BrickWallActivity::class.java)
            } else {
                demoApplication.preferences.edit()
                    .putBoolean("IS_ENROLLED_ENABLED_KEY", true)
                    .apply()
            }
        }
    }


    private fun observeVehicles() {
        // A list holding only inactive vehicles counts as empty and resets onboarding; a null
        // response or null list makes the comparison false and takes the onboarded branch.
        vehiclesViewModel.vehicles.observe(this, { response ->
            if (response?.getActiveDriveScapeVehicles()?.isEmpty() == true) {
                demoApplication.preferences.edit().putBoolean("IS_USER_ONBOARDED_KEY", false).apply()
                demoApplication.preferences.edit().remove("IS_TUTORIAL_COMPLETED_KEY").apply()
                demoApplication.preferences.edit().putBoolean("IS_ENROLLED_ENABLED_KEY", false).apply()
                startActivityAndFinish(GetStartedActivity::class.java)
            } else {
                demoApplication.preferences.edit().putBoolean("IS_USER_ONBOARDED_KEY", true).apply()
                // The profile is fetched only when CameraPolicy.isAvailable(), so otherwise
                // observeEnrollment gets no emission and the enrollment flag keeps its stored
                // value.
                if (CameraPolicy.isAvailable()) {
                    vehiclesViewModel.fetchProfile()
                }
            }
        })
    }

    private fun observeAppReviewState() {
        // The collection runs in lifecycleScope and ends when the activity is destroyed, and each
        // SHOWING emission builds a new dialog.
        lifecycleScope.launch {
            appReview.getReviewState().collect { state ->
                if (state == ReviewPromptState.SHOWING) {
                    showCustomReviewPopup()
                }
            }
        }
    }

    private fun showCustomReviewPopup() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Because the dialog cannot be cancelled, back presses and outside taps leave it open, so
        // it closes only through the sad, okay or close buttons.
        dialog.setCancelable(false)
        val binding = CustomReviewPopupBinding.inflate(LayoutInflater.from(this))
        dialog.setContentView(binding.root)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Only the happy button sets this flag, and the close button reads it to decide whether to
        // reset and re-enable the review.
        var userHasAcknowledged = false
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)

        demoApplication.analytics.track(AppScreen.CUSTOM_REVIEW_POPUP, "CustomReviewPopupShown")
        // The sad and okay buttons differ only in the analytics label; both go to the feedback
        // screen.
        binding.ratingSad.setOnClickListener {
            demoApplication.analytics.track(AppScreen.CUSTOM_REVIEW_POPUP, "CustomReviewSad")

            navController.navigate(R.id.provideFeedbackFragment)
            dialog.dismiss()
        }

        binding.ratingOkay.setOnClickListener {
            demoApplication.analytics.track(AppScreen.CUSTOM_REVIEW_POPUP, "CustomReviewOkay")

            navController.navigate(R.id.provideFeedbackFragment)
            dialog.dismiss()
        }

        // The dialog stays open, switches to the second title and subtitle and hides the smileys,
        // leaving close as the only way out.
        binding.ratingHappy.setOnClickListener {
            demoApplication.analytics.track(AppScreen.CUSTOM_REVIEW_POPUP, "CustomReviewHappy")

            binding.title.text = getString(R.string.custom_review_popup_title_two)
            binding.subtitle.text =
                getString(R.string.custom_review_popup_subtitle_two)
            binding.smileyContainer.visibility = View.GONE
            userHasAcknowledged = true
        }

        // If the user acknowledged, close calls resetReview and then setReviewEnabled(true);
        // otherwise it logs the event and calls setReviewEnabled(false).
        binding.closeIcon.setOnClickListener {
            if (userHasAcknowledged) {
                appReview.resetReview()
            } else {
                demoApplication.analytics.track(
                    AppScreen.CUSTOM_REVIEW_POPUP,
                    "ReviewClosedWithoutAcknowledge"
                )
            }
            appReview.setReviewEnabled(userHasAcknowledged)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Filled through trackDisposable and emptied in onDestroy.
     */
    private val disposables2 = HashSet<Disposable>()

    override fun trackDisposable(d: Disposable) {
        disposables2.add(d)
    }

    override fun untrackDisposable(d: Disposable) {
        disposables2.remove(d)
    }

    override fun showMessage(title: String?, msg: String?) {
        super.showMessage(title, msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        coreEnv.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Each tracked disposable is disposed and the set cleared before the sentinels go out and
        // before super.onDestroy runs.
        for (d in disposables2) {
            d.dispose()
        }
        disposables2.clear()
        // Sentinels are emitted for this activity type and for NavController, the counterpart to
        // emitByType(this) in onCreate.
        RxEventBus.emitSentinel(MainActivity::class.java)
        RxEventBus.emitSentinel(NavController::class.java)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        if (intent?.hasExtra("navigate_to") == true) {
            val navigateToId = intent.getIntExtra("navigate_to", -1)
            if (navigateToId != -1) {
                navController.navigate(navigateToId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        vehiclesViewModel.fetchVehicles()
        // Nothing beyond the vehicle fetch happens unless the AuthStatus instance reports
        // isAuthenticated.
        runOnActivity(AuthStatus::class.java) { authState ->
            if (authState.isAuthenticated) {
                val currentSubmission = RxEventBus.getCurrentData(AuthStateChange::class.java)
                // AUTHENTICATED is emitted only when the bus holds no value or a different one, so
                // repeated resumes do not emit it again.
                if (!currentSubmission.isPresent || currentSubmission.get() != AuthStateChange.AUTHENTICATED) {
                    RxEventBus.emitByType(AuthStateChange.AUTHENTICATED)
                }
                maybeRefreshVehicles(authState)
            }
        }
    }


    private fun maybeRefreshVehicles(authChange: AuthStatus) {
        val now = System.currentTimeMillis()
        // The window is 60,000 ms: the first check passes, a resume 30 s later (30,000 ms) is
        // skipped, and one 61 s later refreshes; the timestamp is updated before refresh, so a
        // failed refresh still waits a full minute.
        if (now - lastSyncTimeMillis > TimeUnit.SECONDS.toMillis(60)) {
            lastSyncTimeMillis = now
            authChange.refresh()
            // Each refresh that passes the check adds another subscription, and the flag is
            // recomputed on every Vehicles emission.
            subscribeToChanges(Vehicles::class.java) { v ->
                val isBluebellInUsersVehicles = v.vehicles?.any { vehicle ->
                    vehicle.tagIsActive && vehicle.tagMacAddress != null
                } == true // this will output false for null

                DeviceUtils.applyFlagUpdate(
                    DeviceUtils.SetupIssue.BLUEBELL_IN_USERS_VEHICLES,
                    isBluebellInUsersVehicles
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The scheduler is asked to schedule on both onStart and onStop.
        tickScheduler.schedule()
    }

    override fun onStop() {
        tickScheduler.schedule()
        super.onStop()
    }
}
