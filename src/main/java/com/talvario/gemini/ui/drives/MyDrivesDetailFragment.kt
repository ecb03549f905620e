/*
 * Shows one drive in detail: a map, route and duration text, a thumbnail carousel with a seekbar
 * for the road or cabin camera, lists of recent panics and pending video requests, and a button to
 * request a clip. onViewCreatedHook binds the views, reads the drive from the host activity's
 * intent, starts the map and then collects the drive's state. setupViews binds the text, lists and
 * listeners. The carousel, the seekbar and the adapter's selected index are kept on the same
 * thumbnail, and the button's state is recomputed from that selection. A confirmed clip request
 * runs two coroutines that share one Snackbar reference, then starts polling.
 */
package com.talvario.gemini.ui.drives

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding

import com.talvario.gemini.adapter.RecentPanicAdapter
import com.talvario.gemini.adapter.ThumbnailAdapter
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.entity.DriveDetailThumbnails
import com.talvario.gemini.data.model.response.Camera
import com.talvario.gemini.review.AppReviewController
import com.talvario.gemini.viewmodel.RecentPanicsViewModel
import com.talvario.gemini.viewmodel.VideoRequestsViewModel
import com.talvario.gemini.widgets.CustomMapView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso

import app.analytics.AppScreen
import coroutine.CoroutineWrapper
import app.ui.binding.DriveDetailBinding
import app.util.DriveDateUtils
import extensions.RecyclerViewClickHelper
import app.util.AppDispatchers
import app.util.DateFormatter
import com.talvario.gemini.ui.panic.list.getAnalytics
import kotlin.jvm.internal.Ref

import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every lateinit view field is assigned in onViewCreatedHook, so no method that reads them may run
 * before that hook has finished.
 */
class MyDrivesDetailFragment :
    BaseMyDrivesDetailFragment() {
    /**
     * Kept so that a new startPolling call cancels the running loop instead of adding a second one
     * beside it.
     */
    private var pollingJob: Job? = null

    /**
     * Internal so that code outside this class can read the drive being shown.
     */
    internal lateinit var myDrive: CompositeDrivesItem

    /**
     * RequestClipCoroutine and ShowRequestStartedSnackbar both anchor their Snackbars on this
     * binding's rootLayout.
     */
    internal lateinit var driveDetailLayoutBinding: DriveDetailBinding

    private lateinit var timeDurationDistanceEventCount: TextView

    private lateinit var startPlaceToEndPlace: TextView

    /**
     * Swipe-to-refresh is switched off while the map is touched, the carousel is dragged or the
     * seekbar is tracked, so those gestures are not taken as a pull to refresh.
     */
    internal lateinit var pullToRefreshLayout: SwipeRefreshLayout

    private lateinit var availableHeader: TextView

    private lateinit var availableVideosList: RecyclerView

    private lateinit var pendingVideoRequestsList: RecyclerView

    private lateinit var cameraSelector: RadioGroup

    private lateinit var cameraSelectorRoad: RadioButton

    private lateinit var cameraSelectorCabin: RadioButton

    /**
     * Holds the carousel items and the selected index; its selected item decides whether
     * updateRequestButton enables the request button.
     */
    internal lateinit var thumbnailAdapter: ThumbnailAdapter
    /**
     * Progress is a thumbnail index from 0 to the thumbnail count minus one, kept in step with the
     * carousel position.
     */
    private lateinit var seekbar: SeekBar

    private lateinit var noThumbnailVideo: TextView

    private lateinit var noThumbnailText: TextView

    private lateinit var thumbnailsCarousel: RecyclerView

    /**
     * Internal so that RequestClipCoroutine can click it again from its retry action.
     */
    internal lateinit var drivesRequestVideoButton: Button

    /**
     * Passed to getMapAsync as the map callback, built with the drive, the waypoints ViewModel and
     * the view's lifecycle owner.
     */
    private lateinit var mDriveDetailMap: DriveListThumbnailsSyncher

    private lateinit var noThumbnailContainer: ViewGroup

    private lateinit var thumbnailContainer: ViewGroup

    /**
     * Nullable because onDestroyView clears it; every lifecycle forward below uses a safe call for
     * that reason.
     */
    private var mapView: CustomMapView? = null

    // #region Dependency Injection
    @Inject lateinit var picasso: Picasso

    @Inject lateinit var coroutineWrapper: CoroutineWrapper

    @Inject lateinit var startPlaceToEndPlaceFormatter: RouteFormatter

    @Inject lateinit var timeDurationDistanceEventCountFormatter: DurationFormatter

    /**
     * Asked for a review each time a clip download is confirmed, before the request's result is
     * known.
     */
    @Inject lateinit var appReview: AppReviewController

    // #region ViewModels
    internal val videoRequestsViewModel: VideoRequestsViewModel by viewModels()

    internal val recentPanicsViewModel: RecentPanicsViewModel by viewModels()

    /**
     * Internal so that RequestClipCoroutine can post the clip request through it.
     */
    internal val postVideoRequestViewModel: PostVideoRequestViewModel by viewModels()

    /**
     * Loads thumbnails per camera and exposes the carousel list together with the position to
     * show.
     */
    private val driveDetailThumbnailsViewModel: DriveDetailThumbnailsViewModel by viewModels()

    private val waypointsViewModel: WaypointsViewModel by viewModels()

    private val myDrivesViewModel: MyDrivesViewModel by viewModels()

    /**
     * This screen value is sent with every analytics event logged in this class.
     */
    override fun getDefaultArgs(): AppScreen = AppScreen.DRIVE_DETAILS

    override fun getScreenName(): String = TAG

    /**
     * Inflates without attaching to the container; onViewCreatedHook casts getBinding() back to
     * this same type.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): ViewBinding? {
        val binding = DriveDetailBinding.inflate(inflater, container, false)
        return binding
    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        // The cast relies on inflateBinding returning a DriveDetailBinding.
        driveDetailLayoutBinding = (getBinding() as DriveDetailBinding)
        availableHeader = driveDetailLayoutBinding.availableHeader
        availableVideosList = driveDetailLayoutBinding.availableVideosList
        pendingVideoRequestsList = driveDetailLayoutBinding.pendingVideoRequestsList
        drivesRequestVideoButton = driveDetailLayoutBinding.drivesRequestVideoButton
        pullToRefreshLayout = driveDetailLayoutBinding.pullToRefreshLayout
        timeDurationDistanceEventCount = driveDetailLayoutBinding.timeDurationDistanceEventCount
        startPlaceToEndPlace = driveDetailLayoutBinding.startPlaceToEndPlace
        // Created here rather than in setupViews because updateRequestButton and the thumbnail
        // observer both read it.
        thumbnailAdapter =
            ThumbnailAdapter(
                requireContext(),
                screenName,
                picasso,
            )
        thumbnailsCarousel = driveDetailLayoutBinding.thumbnailsCarousel
        thumbnailsCarousel.adapter = thumbnailAdapter
        cameraSelector = driveDetailLayoutBinding.cameraSelector
        cameraSelectorRoad = driveDetailLayoutBinding.cameraSelectorRoad
        cameraSelectorCabin = driveDetailLayoutBinding.cameraSelectorCabin
        seekbar = driveDetailLayoutBinding.thumbnailsSeekbar
        noThumbnailVideo = driveDetailLayoutBinding.noThumbnailVideo
        noThumbnailText = driveDetailLayoutBinding.noThumbnailText
        noThumbnailContainer = driveDetailLayoutBinding.linNoThumbnailContainer
        thumbnailContainer = driveDetailLayoutBinding.linThumbnailContainer
        driveDetailLayoutBinding.toolBar.setNavigationOnClickListener { onNavigateBack() }
        mapView = driveDetailLayoutBinding.mapView

        // When the host, the intent or the extra is missing, a new CompositeDrivesItem is used, so
        // myDrive is always set before any other method reads it.
        myDrive =
            hostActivity?.intent?.getParcelableExtra<CompositeDrivesItem>("MyDriveItem")
                ?: CompositeDrivesItem("")
        mDriveDetailMap =
            DriveListThumbnailsSyncher(
                requireContext(),
                myDrive,
                waypointsViewModel,
                viewLifecycleOwner,
            )
        // The MapView must get onCreate with the saved state before getMapAsync; later lifecycle
        // events reach it through the overrides below.
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(mDriveDetailMap)
        // While a map touch is active, refresh is disabled and the scroll view is told not to
        // intercept, so a pan moves the map rather than the page; a false value restores both.
        mapView?.setOnMapTouchEventListener { hasMapTouch: Boolean ->
            pullToRefreshLayout.isEnabled = !hasMapTouch
            driveDetailLayoutBinding.scrollView.requestDisallowInterceptTouchEvent(hasMapTouch)
        }
        // For this id the request button is hidden and the method returns before observeMyDrive,
        // so this drive's state is not collected.
        if (myDrive.id == "-2") {
            drivesRequestVideoButton.visibility = View.GONE
            return
        }
        // Started last, after myDrive and the map are set, because the collector is handed this
        // fragment.
        observeMyDrive(myDrive.id)
    }

    private fun bindDurationAndDistance() {
        timeDurationDistanceEventCount.text =
            timeDurationDistanceEventCountFormatter.format(myDrive)
    }

    private fun bindDriveTitle() {
        driveDetailLayoutBinding.toolbarTitle.text = DriveDateUtils.formatTitle(myDrive)
    }

    /**
     * The formatter receives the start and end addresses and builds the route line from them.
     */
    private fun bindStartEndPlace() {
        startPlaceToEndPlace.text = startPlaceToEndPlaceFormatter.format(
            myDrive.sAddress,
            myDrive.eAddress,
        )
    }

    /**
     * Only switches the button off; updateRequestButton is what can turn it back on once a
     * thumbnail is selected.
     */
    private fun disableRequestButton() {
        drivesRequestVideoButton.isEnabled = false
    }

    private fun onNavigateBack() {
        hostActivity?.onBackPressed()
    }

    /**
     * flowWithLifecycle stops collection when the view drops below STARTED and restarts it on
     * return, so states are collected only while the screen is visible.
     */
    private fun observeMyDrive(driveId: String) {
        coroutineWrapper.launch(
            TAG,
            viewLifecycleOwner.lifecycleScope,
            { },
        ) {
            myDrivesViewModel.getState(driveId)
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect(DriveItemCollector(this@MyDrivesDetailFragment))
        }
    }

    /**
     * Runs in the view's lifecycle scope, so the loop ends when the view is destroyed; the first
     * refresh happens at once, before any wait.
     */
    internal fun startPolling() {
        pollingJob?.cancel()
        pollingJob = viewLifecycleOwner.lifecycleScope.launch {
            // Poll with a doubling interval, starting at two seconds
            var delayMillis = 2000L
            while (true) {
                refreshVideoRequests()
                refreshRecentPanics()
                delay(delayMillis)
                // With the doubling, refreshes run at about 0, 2, 6, 14, 30 and 62 seconds after
                // start, and the gaps keep growing.
                delayMillis *= 2
            }
        }
    }

    /**
     * Text is bound first, then the lists, camera selector, carousel listeners and button, and the
     * thumbnail observer is registered last, after setupLists has requested the road camera's
     * thumbnails.
     */
    internal fun setupViews() {
        bindDriveTitle()
        bindStartEndPlace()
        bindDurationAndDistance()
        setupLists()
        setupCameraSelector()
        setupThumbnailListeners()
        setupRequestButton()
        observeThumbnails()
    }

    private fun setupLists() {
        availableVideosList.layoutManager = LinearLayoutManager(requireContext())
        val recentPanicAdapter = RecentPanicAdapter()
        // Nested scrolling is off for both lists, so they scroll with the enclosing scroll view
        // instead of on their own.
        availableVideosList.setNestedScrollingEnabled(false)
        availableVideosList.setAdapter(recentPanicAdapter)
        // Taps on panic rows go to PanicItemClickListener, which is given the adapter and this
        // fragment.
        RecyclerViewClickHelper.addOnItemClickListener(availableVideosList, PanicItemClickListener(recentPanicAdapter, this))

        pendingVideoRequestsList.layoutManager = LinearLayoutManager(
            requireContext(),
        )
        val backupRequestAdapter = VideoRequestAdapter()
        driveDetailLayoutBinding.pendingHeaderLayout.pendingVideoRequestHelp.setOnClickListener {
            showPendingVideoHelpDialog()
        }
        pendingVideoRequestsList.setNestedScrollingEnabled(false)
        pendingVideoRequestsList.setAdapter(backupRequestAdapter)
        // A pull refreshes requests, panics and thumbnails together, while onResume refreshes only
        // thumbnails and requests.
        pullToRefreshLayout.setOnRefreshListener {
            refreshVideoRequests()
            refreshRecentPanics()
            refreshThumbnails()
        }

        selectCamera(Camera.ROAD) // Set the default selection to RoadFacing
        observeRecentPanics(recentPanicAdapter)
        observePendingVideoRequests(backupRequestAdapter)
    }

    private fun showPendingVideoHelpDialog() {
        showDialog(
            getString(R.string.pending_video_request_help_title),
            getString(R.string.pending_video_request_help_body),
            getString(android.R.string.ok),
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
        )
    }

    private fun observeRecentPanics(pendingVideoAdapter: RecentPanicAdapter) {
        val value = recentPanicsViewModel.getPanicsForDrive(myDrive)
        value.observe(viewLifecycleOwner, DriveListObserver(pendingVideoAdapter, this)::invoke)
    }

    /**
     * Observed for the view's lifetime against this drive's request list.
     */
    private fun observePendingVideoRequests(pendingVideoRequestAdapter: VideoRequestAdapter) {
        val value = videoRequestsViewModel.getRequestsForDrive(myDrive)
        value.observe(viewLifecycleOwner) {
            StringBuilder().append("observePendingVideoRequests ").append(it)
            // A null or empty list hides both the list and its header container; any other list
            // shows them and submits its items to the adapter.
            if (it.isNullOrEmpty()) {
                pendingVideoRequestsList.visibility = View.GONE
                driveDetailLayoutBinding.pendingHeaderLayout.container.visibility = View.GONE
            } else {
                pendingVideoRequestsList.visibility = View.VISIBLE
                driveDetailLayoutBinding.pendingHeaderLayout.container.visibility = View.VISIBLE
                pendingVideoRequestAdapter.submitItems(it)
            }
        }
    }

    private fun setupRequestButton() {
        drivesRequestVideoButton.setOnClickListener(View.OnClickListener { onRequestVideoClicked() })
    }

    /**
     * When DriveDateUtils reports requests as disabled, the button stays enabled but is grey with
     * white text, and its click shows an explanation dialog instead of starting a request.
     */
    internal fun updateRequestButton() {
        if (DriveDateUtils.isRequestDisabled(myDrive)) {
            drivesRequestVideoButton.isEnabled = true
            val color: Int =
                ContextCompat.getColor(requireContext(), R.color.colorDisabledButton)
            drivesRequestVideoButton.setBackgroundColor(color)
            val textColor =
                ContextCompat.getColor(requireContext(), R.color.colorWhite)
            drivesRequestVideoButton.setTextColor(textColor)
            drivesRequestVideoButton.setOnClickListener(View.OnClickListener {
                showRequestDisabledDialog()
            })
        } else {
            drivesRequestVideoButton.visibility = View.VISIBLE
            val thumbnailsAdapterSelectedItem: DriveDetailThumbnails? = thumbnailAdapter.getSelectedItem()
            // No selected thumbnail, or one with an empty path, leaves the button disabled; any
            // selection with a non-empty path enables it.
            val disable = (
                thumbnailsAdapterSelectedItem == null
                    || thumbnailsAdapterSelectedItem.path.length <= 0
                )
            drivesRequestVideoButton.isEnabled = !disable
        }
    }

    private fun showRequestDisabledDialog() {
        showDialog(
            getString(R.string.request_disabled_dialog_title),
            getString(R.string.request_disabled_dialog_body),
            getString(android.R.string.ok),
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
        )
    }

    /**
     * Runs in the view's lifecycle scope, so a check that is still running is cancelled when the
     * view is destroyed.
     */
    private fun onRequestVideoClicked() {
        // The clip window comes from the selected, first and last thumbnails; a pending request
        // for the same window shows a notice instead of offering a duplicate.
        coroutineWrapper.launch(TAG, viewLifecycleOwner.lifecycleScope, { }) {
            DriveVideoRequestCoroutine(this@MyDrivesDetailFragment)()
        }
    }

    /**
     * Internal so that code outside this class can show it when a matching request is already
     * pending.
     */
    internal fun showVideoRequestExistsDialog() {
        showDialog(
            getString(R.string.video_request_exists_dialog_title),
            getString(R.string.video_request_exists_dialog_message),
            getString(android.R.string.ok),
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
        )
    }

    /**
     * Both times are formatted with seconds into the body under Locale.US; Yes passes the same
     * dates to onDownloadConfirmed, and cancelling only logs an analytics event.
     */
    internal fun showDownloadClipDialog(
        name: String,
        startDate: Date,
        endDate: Date,
    ) {
        val formattedDialogBody = String.format(
            Locale.US,
            getString(R.string.download_clip_dialog_body),
            DateFormatter.formatTimeWithSeconds(startDate.getTime()),
            DateFormatter.formatTimeWithSeconds(endDate.getTime()),
        )
        showConfirmDialog(
            name,
            formattedDialogBody,
            getString(R.string.yes),
            DialogInterface.OnClickListener { dialog, _ -> onDownloadConfirmed(dialog, startDate, endDate) },
            null,
            DialogInterface.OnClickListener { _, _ -> onDownloadCancelled() },
        )
    }

    /**
     * Starts two coroutines that overlap: one shows the started Snackbar after a delay, and the
     * other posts the request and cancels the first once an answer arrives.
     */
    private fun onDownloadConfirmed(
        dialog: DialogInterface,
        startDate: Date,
        endDate: Date,
    ) {
        getApp().getAnalytics().logEvent(getDefaultArgs(), "YesToRequestClip")
        dialog.dismiss()

        // Shared between the two coroutines; it stays null if the request returns within the
        // delay, since the Snackbar is then never created.
        val requestStartedSnackbar = Ref.ObjectRef<Snackbar?>()

        // Shows that the request started, after a short delay, unless it has returned by then.
        val job = viewLifecycleOwner.lifecycleScope.launch {
            // The launched job is handed to RequestClipCoroutine, which cancels it.
            ShowRequestStartedSnackbar(requestStartedSnackbar, this@MyDrivesDetailFragment, startDate).invoke()
        }

        appReview.requestReview()

        coroutineWrapper.launch(
            TAG,
            viewLifecycleOwner.lifecycleScope,
            { },
        ) {
            // A failed request shows a message with a retry; polling starts either way.
            RequestClipCoroutine(this@MyDrivesDetailFragment, startDate, endDate, job, requestStartedSnackbar)()
        }
    }

    private fun onDownloadCancelled() {
        getApp().getAnalytics().logEvent(getDefaultArgs(), "CancelRequestClip")
    }

    /**
     * Find out the camera the user has selected.
     * Use it to fetch the corresponding thumbnails from the VM
     * Update UI
     */
    private fun setupCameraSelector() {
        // The checked id is resolved to a RadioButton and compared with the two bound buttons; an
        // id matching neither does nothing.
        cameraSelector.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->

            val selectedRadioButton =
                findContentViewById(checkedId) as RadioButton
            if (selectedRadioButton == cameraSelectorRoad) {
                getApp().getAnalytics().logEvent(getDefaultArgs(), "SwitchToRoad")
                selectCamera(Camera.ROAD)
            } else if (selectedRadioButton == cameraSelectorCabin) {
                getApp().getAnalytics().logEvent(getDefaultArgs(), "SwitchToCabin")
                selectCamera(Camera.CABIN)
            }
        }
    }

    /**
     * The request button and seekbar stay off until the observer receives thumbnails for the new
     * camera; the observer re-enables the seekbar only when that list is not empty.
     */
    private fun selectCamera(camera: Camera) {
        disableRequestButton()
        seekbar.isEnabled = false
        driveDetailThumbnailsViewModel.loadThumbnails(
            camera,
            myDrive.id,
        )
    }

    /**
     * Each value is destructured into the thumbnail list and the position to show.
     */
    private fun observeThumbnails() {
        driveDetailThumbnailsViewModel.carouselThumbnails.observe(viewLifecycleOwner) { (thumbnails, position) ->
            val cabinVideo = myDrive.thumbnailCabinPath
            val roadVideo = myDrive.thumbnailRoadPath
            // The available-videos list and its header follow the drive having a road or cabin
            // video path, not the thumbnails received.
            val hasVideos = !cabinVideo.isNullOrEmpty() || !roadVideo.isNullOrEmpty()

            if (hasVideos) {
                availableVideosList.visibility = View.VISIBLE
                availableHeader.visibility = View.VISIBLE
            } else {
                availableVideosList.visibility = View.GONE
                availableHeader.visibility = View.GONE
            }

            if (thumbnails.isNotEmpty()) {
                // Resets a stale selection: with 5 thumbnails the last valid index is 4, so a
                // progress of 7, or a negative selected index, sets both back to 0.
                val hasValidProgress =
                    (seekbar.progress <= thumbnails.size - 1) && (thumbnailAdapter.getSelectedIndex() >= 0)

                if (!hasValidProgress) {
                    seekbar.progress = 0
                    thumbnailAdapter.setSelectedIndex(0)
                }

                // max is the last index, so 5 thumbnails give a seekbar range of 0 to 4.
                seekbar.max = thumbnails.size - 1
                noThumbnailContainer.visibility = View.GONE
                thumbnailContainer.visibility = View.VISIBLE
                seekbar.isEnabled = true
            } else {
                // Explicitly disable the request button in cases where there's no thumbnails
                noThumbnailContainer.visibility = View.VISIBLE
                thumbnailContainer.visibility = View.GONE
                disableRequestButton()
            }

            // Items are replaced before the position is applied, so the scroll and selection refer
            // to the new list.
            thumbnailAdapter.updateItems(thumbnails)
            if (thumbnails.isNotEmpty()) {
                thumbnailsCarousel.scrollToPosition(position)
                thumbnailAdapter.setSelectedIndex(position)
                seekbar.progress = position
                // Called after the selection is set, so the button reflects the newly selected
                // thumbnail.
                updateRequestButton()
            }
        }
    }

    private fun setupThumbnailListeners() {
        thumbnailsCarousel.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Picasso requests under this screen's tag pause only while the user drags, and
                // resume when the carousel is settling or idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    picasso.pauseTag(screenName)
                } else {
                    picasso.resumeTag(screenName)
                }
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        pullToRefreshLayout.setEnabled(false)
                        // Both the start of a drag and idle update the selection from the visible
                        // item, but only idle pushes the chosen timestamp to the ViewModel.
                        scrollToIndex(recyclerView)
                    }

                    RecyclerView.SCROLL_STATE_IDLE -> {
                        pullToRefreshLayout.setEnabled(true)
                        scrollToIndex(recyclerView)
                        thumbnailAdapter.getSelectedItem()?.let {
                            driveDetailThumbnailsViewModel.setCurrentTimestamp(
                                it.timestamp,
                            )
                        }
                    }
                }
            }

            /**
             * Finds which item the carousel is currently showing, then moves the SeekBar and the
             * selected thumbnail to that position.
             *
             * @param recyclerView - the view the user is scrolling
             */
            private fun scrollToIndex(recyclerView: RecyclerView) {
                val currentLinearLayoutManager =
                    recyclerView.layoutManager as LinearLayoutManager
                // Prefers the first fully visible item and falls back to the first partly visible
                // one; both give -1 when no item is laid out.
                var index = currentLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
                if (index < 0) index = currentLinearLayoutManager.findFirstVisibleItemPosition()
                if (index < 0) return  // Still not found

                // Save carousel position
                seekbar.progress = index
                // Setting progress from code reaches onProgressChanged with fromUser false, so the
                // seekbar listener does not scroll the carousel back.
                thumbnailAdapter.setSelectedIndex(index)
                updateRequestButton()
            }
        })

        // Set up the SeekBar listener
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private fun scrollCarouselTo(position: Int) {
                thumbnailsCarousel.scrollToPosition(position)
            }

            /**
             * If the user changes the SeekBar, either by dragging it or by clicking to the left / right
             * of the SeekBar position, move the Carousel to that position.
             */
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean,
            ) {
                // Only user changes move the carousel, which keeps it from looping with
                // scrollToIndex and the observer, which set progress from code.
                if (fromUser) {
                    scrollCarouselTo(progress)
                    updateRequestButton()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                pullToRefreshLayout.setEnabled(false)
            }

            // The selection and its timestamp are committed when the finger lifts, not on each
            // progress step during the drag.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                pullToRefreshLayout.setEnabled(true)
                thumbnailAdapter.setSelectedIndex(seekBar.progress)
                thumbnailAdapter.getSelectedItem()?.let {
                    driveDetailThumbnailsViewModel.setCurrentTimestamp(
                        it.timestamp,
                    )
                }
            }
        })
    }

    private fun refreshRecentPanics() {
        recentPanicsViewModel.refreshPanics()
    }

    private fun refreshThumbnails() {
        driveDetailThumbnailsViewModel.refresh(
            myDrive,
        )
    }

    private fun refreshVideoRequests() {
        videoRequestsViewModel.refreshDriveVideos(
            myDrive,
        )
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    /**
     * Besides forwarding to the map, each resume refreshes thumbnails and video requests, so
     * returning to the screen shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        refreshThumbnails()
        refreshVideoRequests()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    /**
     * The map is destroyed with the view and the field cleared, so later forwards do not reach a
     * view from the old hierarchy.
     */
    override fun onDestroyView() {
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    companion object {

        /**
         * Used both as the screen name and as the tag for coroutineWrapper launches.
         */
        private const val TAG = "MyDrivesDetailFragment"
    }
}

/**
 * Coroutine for handling request clip operation.
 * On failure it shows a Snackbar with a retry action; polling is started afterwards in any case.
 */
internal class RequestClipCoroutine(
    private val fragment: MyDrivesDetailFragment,
    private val startDate: Date,
    private val endDate: Date,
    private val requestStarted: Job,
    private val requestStartedSnackbar: Ref.ObjectRef<Snackbar?>) {

    /**
     * The started-Snackbar job is cancelled whatever the status, so a fast answer within the delay
     * means that Snackbar never appears.
     */
    suspend operator fun invoke() {
        val postRequestViewModel: PostVideoRequestViewModel = fragment.postVideoRequestViewModel
        val status: Int = postRequestViewModel.requestVideo(startDate, endDate)
        requestStarted.cancel()
        // Only status 200 counts as success; any other value, such as 201, takes the failure
        // branch.
        if (status != 200) {
            requestStartedSnackbar.element?.dismiss()
            fragment.updateRequestButton()
            // The 10000 ms duration keeps the failure message up for ten seconds; retry clicks the
            // request button, which starts the whole request flow again.
            val snackBar: Snackbar = Snackbar.make(
                fragment.driveDetailLayoutBinding.rootLayout,
                fragment.getString(R.string.download_clip_request_failed), 10000
            )
            snackBar.setAction(fragment.getString(R.string.retry)) { view: View ->
                fragment.drivesRequestVideoButton.callOnClick()
            }.show()
        }
        fragment.startPolling()
    }
}

/**
 * Coroutine for showing a Snackbar when the video is requested.
 * The Snackbar shows up only after a short delay.
 */
internal class ShowRequestStartedSnackbar(
    private val requestStartedSnackbar: Ref.ObjectRef<Snackbar?>,
    private val fragment: MyDrivesDetailFragment,
    private val startDate: Date) {

    /**
     * If the request coroutine cancels this job during the 500 ms wait, nothing is shown and the
     * reference stays null.
     */
    internal suspend fun invoke() {
        delay(500)
        val driveDetailLayoutBinding = fragment.driveDetailLayoutBinding
        val fsdts: String = DateFormatter.formatTimeWithSeconds(
            startDate.time
        )
        val snackText: String = String.format(
            Locale.US,
            fragment.getString(R.string.download_clip_request_start),
            fsdts
        )
        // The Snackbar is stored before show is called, so RequestClipCoroutine can dismiss it; it
        // stays up for 10000 ms.
        requestStartedSnackbar.element = Snackbar.make(
            driveDetailLayoutBinding.rootLayout,
            snackText, 10000
        )
        requestStartedSnackbar.element?.show()
    }
}
