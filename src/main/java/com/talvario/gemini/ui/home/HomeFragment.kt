/*
 * Builds the home screen from two carousels. The first shows recent panic videos, filled by a
 * LiveData observer. The second shows fixed "need help" entries, each opening another screen by
 * its position. initViews wires the views and adapters, then starts coroutine collectors tied to
 * the view lifecycle for remote configuration, update status, camera settings and tutorial state.
 * An HBA tutorial state refreshes user settings, and a loaded setting stores the hard brake flag
 * and switches to the HBA tutorial activity. onResume either sends the user once to the
 * notification permission screen or runs the optional update check.
 */
package com.talvario.gemini.ui.home

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.analytics.AppScreen
import com.talvario.gemini.InAppUpdateManager
import com.talvario.gemini.adapter.HomeAdapter
import com.talvario.gemini.adapter.RecentPanicAdapter2
import com.talvario.gemini.configuration.RemoteConfigurationViewModel
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.UserSetting
import com.talvario.gemini.data.model.response.Status
import com.talvario.gemini.data.model.response.UserSettingsResponse
import com.talvario.gemini.types.utils.InAppUpdateStatus
import com.talvario.gemini.types.utils.TutorialType
import com.talvario.gemini.ui.hba.HBATutorialActivity
import com.talvario.gemini.ui.tutorial.FeatureTutorialViewModel
import com.talvario.gemini.ui.tutorial.NewFeatureTutorialsActivity
import com.talvario.gemini.viewmodel.CameraSettingsViewModel
import com.talvario.gemini.viewmodel.RecentPanicsViewModel
import com.talvario.gemini.viewmodel.ViewAllPanicsViewModel
import com.velnero.widget.carousal.CarouselView
import com.velnero.widget.indicator.CircleIndicator
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.HomeBinding
import kotlinx.coroutines.launch
import preferences.CameraPreferences
import settings.SettingCardUtils
import app.util.ClickDebouncer
import javax.inject.Inject

@AndroidEntryPoint
class HomeFragment : BaseFragment() {

    private lateinit var inAppUpdateManager: InAppUpdateManager
    /**
     * Threshold in minutes as text, taken from remote configuration. It stays null until the
     * config flow emits, and while it is null scheduleOptionalUpdate does nothing.
     */
    private var optionalUpdateTime: String? = null

    /**
     * Called from onResume and on each config emission, so the update check can run more than
     * once. It needs inAppUpdateManager, which initViews assigns.
     */
    private fun scheduleOptionalUpdate() {
        optionalUpdateTime ?: return

        // toLong throws NumberFormatException when the configured text is not a whole number.
        inAppUpdateManager.thresholdMinutes = optionalUpdateTime!!.toLong()
        inAppUpdateManager.checkForUpdate()
    }

    private val recentPanicsViewModel: RecentPanicsViewModel by viewModels()
    override fun getDefaultArgs(): AppScreen = AppScreen.HOME
    override fun getLogTag(): String = "HomeFragment"
    private val homeViewModel: HomeViewModel by viewModels()
    /**
     * initViews casts getViewBinding() back to HomeBinding, so the type inflated here and the type
     * cast there must stay the same.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        // Bind the XML layout
        return HomeBinding.inflate(inflater, container, false)
    }
    private lateinit var fragmentHomeBinding: HomeBinding
    private lateinit var videoCarouselView: CarouselView
    private lateinit var videoCarouselIndicator: CircleIndicator
    private val viewAllPanicsViewModel: ViewAllPanicsViewModel by activityViewModels()
    private val remoteConfigViewModel: RemoteConfigurationViewModel by viewModels()
    private val featureTutorialViewModel: FeatureTutorialViewModel by viewModels()
    private val cameraSettingsViewModel: CameraSettingsViewModel by viewModels()
    @Inject
    lateinit var cameraPreferences: CameraPreferences

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        fragmentHomeBinding = getViewBinding() as HomeBinding
        val scrollView = fragmentHomeBinding.scrollView // ScrollView

        videoCarouselView = fragmentHomeBinding.videoCarousel // CarouselView
        val needHelpCarouselView = fragmentHomeBinding.needHelpCarousel // CarouselView
        videoCarouselIndicator = fragmentHomeBinding.videoCarouselIndicator // CircleIndicator
        val needHelpCarouselIndicator = fragmentHomeBinding.needHelpIndicator // CircleIndicator

        val viewAllText: View = fragmentHomeBinding.viewAllText //View All Text

        ClickDebouncer.apply(scrollView, resources.getDimensionPixelSize(R.dimen.radius_24))

        // Uses the whole device display width from system resources, not the window size. Integer
        // division comes first: at a width of 1080, the video preview offset is 108*4=432 and the
        // need-help offset is 72, which gives an item margin of 9.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        videoCarouselView.previewOffset =(screenWidth / 10) * 4
        needHelpCarouselView.previewOffset =(screenWidth / 15) * 1
        needHelpCarouselView.itemMargin = needHelpCarouselView.previewOffset / 8

        // Recent Panics carousel view
        val histroyAdapterCarouselView = RecentPanicAdapter2(requireContext())
        videoCarouselView.setAdapter(histroyAdapterCarouselView)

        // The route depends on the item id. "-2" shows a not-implemented message and "-3" opens
        // settings. Any other id is logged and passed to the detail screen as the whole item under
        // the "INCIDENT" key.
        histroyAdapterCarouselView.clickListener = { it ->
            when (it.id) {
                "-2" -> showMessage(getString(R.string.not_implemented))
                "-3" -> {
                    navigateTo(R.id.settingsFragment)
                }
                else -> {
                    getAppComponent().screenTracker().log(getDefaultArgs(), "HomeVids")
                    val options = bundleOf(
                        "INCIDENT" to it//passing clicked item to details
                    )
                    findNavController()
                        .navigate(R.id.action_navigation_home_to_panicDetailActivity, options)
                }
            }
        }

        // Home screen first carousel indicator for recent views
        videoCarouselIndicator.attachViewPager(videoCarouselView.viewPager2, false)
        videoCarouselIndicator.setAnimationMode(CircleIndicator.AnimationMode.SLIDE)

        // Observer for Recent Panics
        observeRecentVideos(histroyAdapterCarouselView)

        // Home screen second carousel view for Need Help list
        val carouselData = homeViewModel.getNeedHelpItems(requireContext())
        // The order of carouselData must match the positions 0 to 3 handled in onItemClick. A
        // click on any other position does nothing.
        val needHelpCarouselAdapter = HomeAdapter(requireContext(), carouselData)
        needHelpCarouselView.setAdapter(needHelpCarouselAdapter)
        needHelpCarouselAdapter.onItemClick = { clickedItemPos ->
            when (clickedItemPos) {
                0 -> {
                    getAppComponent().screenTracker().log(getDefaultArgs(), "VideoRequest")
                    navigateTo(R.id.videorequest)
                }
                1 -> {
                    getAppComponent().screenTracker().log(getDefaultArgs(), "LedLightsInfo")
                    navigateTo(R.id.ledLightsFragment)
                }
                2 -> {
                    getAppComponent().screenTracker().log(getDefaultArgs(), "Feedback")
                    navigateTo(R.id.provideFeedbackFragment)
                }
                3 -> {
                    getAppComponent().screenTracker().log(getDefaultArgs(), "Support")
                    navigateTo(R.id.contactSupportFragment)
                }
            }
        }

        // Home screen second carousel indicator for Need Help list
        needHelpCarouselIndicator.attachViewPager(needHelpCarouselView.viewPager2, false)
        // This count is fixed from the static list. The video indicator's count is set later,
        // inside the panics observer, once real data arrives.
        needHelpCarouselIndicator.setItemCount(carouselData.size)
        needHelpCarouselIndicator.setAnimationMode(CircleIndicator.AnimationMode.SLIDE)

        // viewAllText click
        viewAllText.setOnClickListener {
            getAppComponent().screenTracker().log(getDefaultArgs(), "ViewAllVid")
            // viewAllPanicsViewModel is scoped to the activity, so this flag is seen by any other
            // fragment of the same activity that reads expanded.
            viewAllPanicsViewModel.expanded.value=true
        }

        // In-app update manager of the host activity
        inAppUpdateManager = mActivity.appUpdateManager
        // The field belongs to the fragment instance and outlives the view. A later initViews on a
        // recreated view therefore skips the config observer once a threshold has arrived.
        if (optionalUpdateTime == null) {
            observeOptionalUpdateConfig()
        }
        // This call also starts the HBA flag collector inside observeInAppUpdateStatus.
        observeInAppUpdateStatus()
        observeCameraSettings()
        observeTutorials()

        // Set click listener to In-App update button
        fragmentHomeBinding.updateAvailableBar.root.setOnClickListener {
            inAppUpdateManager.startUpdateFlow("InAppUpdateBannerClicked")
        }
    }

    override fun onResume() {
        super.onResume()
        // The post-auth flag is removed before navigating, so the redirect happens at most once.
        // Returning early skips the update check for that resume only, and the next resume reaches
        // scheduleOptionalUpdate.
        if (getAppComponent().getPreferences().getBoolean("WAS_LAUNCHED_AFTER_AUTH", false)
            && !isForceUpdate()
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) {
            getAppComponent().getPreferences().edit().remove("WAS_LAUNCHED_AFTER_AUTH").apply()
            // Request notification access
            navigateTo(R.id.notiPermission)
            return
        }
        scheduleOptionalUpdate()
    }



    private fun observeRecentVideos(histroyAdapterCarouselView: RecentPanicAdapter2) {
        // Computed once when the observer is set up. Later preference changes only show after the
        // view is created again.
        val showSettingCard = SettingCardUtils.shouldShowSettingCard(cameraPreferences)

        recentPanicsViewModel.panics.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // Reads the LiveData's current value instead of the emitted resource.
                    val current = recentPanicsViewModel.panics.value?.data

                    // When there is no data, a single placeholder is shown: the setting card if
                    // the preference allows it, otherwise the loading item.
                    if (current.isNullOrEmpty()) {
                        // No data → show placeholders
                        val items = listOf(if (showSettingCard) recentPanicsViewModel.settingPanic else recentPanicsViewModel.loadingPanic)
                        histroyAdapterCarouselView.updateItems(items)
                    } else {
                        // Show up to 4
                        val limited = current.toMutableList().subList(0, minOf(4, current.size))

                        // If only 1 and showSettingCard → add setting card
                        if (current.size == 1 && showSettingCard) {
                            // subList is a view over the mutable copy, so adding to it appends to
                            // the copy right after the kept range.
                            limited.add(recentPanicsViewModel.settingPanic)
                        }

                        // The page is captured before updateItems. If the user was on the first
                        // page, the post waits for layout and re-selects page 0, so the carousel
                        // stays at its start after new items arrive. Any other page is left as it
                        // is.
                        val currentIndex = videoCarouselView.viewPager2.currentItem

                        histroyAdapterCarouselView.updateItems(limited)
                        if (limited.size > 1) {
                            videoCarouselIndicator.visibility = View.VISIBLE
                            videoCarouselIndicator.setItemCount(limited.size)
                        } else {
                            videoCarouselIndicator.visibility = View.GONE
                        }

                        if (currentIndex == 0) {
                            videoCarouselView.viewPager2?.post {
                                videoCarouselView.viewPager2?.setCurrentItem(0, true)
                            }
                        }
                    }
                }

                Status.LOADING -> {
                    // During loading, four placeholders fill the carousel.
                    val loadingList = recentPanicsViewModel.loadingPlaceholders(4)
                    histroyAdapterCarouselView.updateItems(loadingList)
                }

                // On error, existing items are left as they are. Only an empty or missing list
                // falls back to the single placeholder.
                Status.ERROR -> {
                    val current = recentPanicsViewModel.panics.value?.data
                    if (current.isNullOrEmpty()) {
                        val items = listOf(if (showSettingCard) recentPanicsViewModel.settingPanic else recentPanicsViewModel.loadingPanic)
                        histroyAdapterCarouselView.updateItems(items)
                    }
                }

                else -> Unit
            }
        }
    }

    private fun observeHbaFlag() {
        val key  = "mobileui:ff_hba_enabled"

        viewLifecycleOwner.lifecycleScope.launch {
            // The second argument is "true". parseBoolean returns true only for "true", ignoring
            // case. Each emission updates both the stored HBA flag and the tutorial state, which
            // observeTutorials then collects.
            remoteConfigViewModel.observeValue(key,"true").collect { enabledValue ->
                cameraPreferences.setHbaFeatureEnabled(java.lang.Boolean.parseBoolean(enabledValue))
                featureTutorialViewModel.updateTutorialState(java.lang.Boolean.parseBoolean(enabledValue),requireContext());
            }
        }
    }

    /**
     * Called once per initViews, so the HBA flag collector starts with it.
     */
    private fun observeInAppUpdateStatus() {
        observeHbaFlag()
        viewLifecycleOwner.lifecycleScope.launch {
            // The banner is shown only for AVAILABLE. Every other status hides it.
            inAppUpdateManager.updateStatus.collect { status ->
                fragmentHomeBinding.updateAvailableBar.root.visibility =
                    if (status == InAppUpdateStatus.AVAILABLE) View.VISIBLE else View.GONE
            }
        }
    }

    private fun observeOptionalUpdateConfig() {
        val key  = "mobileui:cfg_app_update_optional_time_minutes_override"
        // Collection starts only if isHbaTutorialNeeded() is true at this moment. Otherwise
        // optionalUpdateTime stays null and scheduleOptionalUpdate keeps returning early.
        if (isHbaTutorialNeeded()) {
            viewLifecycleOwner.lifecycleScope.launch {
                remoteConfigViewModel.observeValue(key,"10080").collect { value ->
                    optionalUpdateTime = value
                    scheduleOptionalUpdate()
                }
            }
        }

    }

    private fun observeTutorials(){
        viewLifecycleOwner.lifecycleScope.launch {
            // FEATURE replaces the current activity with the feature tutorial. HBA refreshes user
            // settings, and that result reaches observeCameraSettings. Every other state is
            // ignored.
            featureTutorialViewModel.state.collect { tutorialType ->
                when(tutorialType){
                    TutorialType.FEATURE -> {
                        (getBaseActivity().startActivityAndFinish(NewFeatureTutorialsActivity::class.java))
                    }
                    TutorialType.HBA -> {
                        if (isHbaTutorialNeeded()) {
                            cameraSettingsViewModel.refreshUserSettings();
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun observeCameraSettings(){
        viewLifecycleOwner.lifecycleScope.launch {
            // The conditions are checked in order: loading, success, error, then errorAlertMsg.
            // Only the first one that matches runs, so a result that carries both success and
            // error is treated as a success.
            cameraSettingsViewModel.getState().collect { result ->
                when {
                    result.isLoading -> {
                        // show loader
                        showLoading(getString(R.string.please_wait))
                    }
                    result.success != null -> {
                        // success → user setting loaded
                        val userSetting = (result.success as UserSettingsResponse).userSetting[0]
                        // applyHardBrakeSetting may start the HBA tutorial and finish the activity
                        // before hideLoading runs.
                        applyHardBrakeSetting(userSetting)
                        hideLoading()
                    }
                    result.error != null -> {
                        hideLoading()
                    }
                    result.errorAlertMsg != null -> {
                        hideLoading()
                    }

                }
            }
        }
    }

    /**
     * Acts only when hardBrakeAlertEnabled is non-null. It stores the value, then replaces the
     * activity with the HBA tutorial. A null value leaves both the preference and the screen
     * unchanged.
     */
    private fun applyHardBrakeSetting(userSetting: UserSetting){
        val hardBrakeAlertEnabled = userSetting.hardBrakeAlertEnabled
        if(hardBrakeAlertEnabled!=null) {
            cameraPreferences.setHardBrakeEnabled(hardBrakeAlertEnabled)
            getBaseActivity().startActivityAndFinish(HBATutorialActivity::class.java)
        }

    }

    companion object
}
