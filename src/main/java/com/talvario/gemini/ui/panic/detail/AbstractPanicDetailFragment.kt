/*
 * Shows one panic incident. It reads the incident from the hosting activity's intent and fills in
 * the toolbar date, time, location, trigger badge and up to four event rows. It marks the
 * incident's location on a Google map and builds road and cabin HLS media sources over one HTTP
 * data source that carries headers from the app configuration. Subclasses supply the player, the
 * controls and the delete styling through abstract hooks, and they read the sources through
 * protected accessors. Each panic emitted by the shared view model restarts a coroutine that
 * collects export state, and every state rebinds the delete and download buttons. Lifecycle
 * callbacks are forwarded to the map view.
 */
package com.talvario.gemini.ui.panic.detail

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.hls.HlsMediaSource

import app.analytics.AppScreen
import app.util.CameraPolicy
import app.util.DateFormatter

import com.talvario.gemini.MainActivity
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.GeminiIncidentsStatus
import com.talvario.gemini.data.model.entity.IncidentSource
import com.talvario.gemini.data.model.entity.RecentPanic
import app.ui.binding.PanicDetailBinding
import com.talvario.gemini.download.IncidentVideoExportManager
import com.talvario.gemini.download.analytics.VideoDownloadAnalytics
import com.talvario.gemini.widgets.CustomMapView
import com.talvario.sdk.AppConfiguration
import com.talvario.sdk.CLog
import com.talvario.sdk.ProtectedMethodAccessor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import app.util.debounceClicks

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

import androidx.media3.common.Player

import androidx.media3.common.util.Util

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.math.roundToLong

import java.util.HashMap
import java.util.Locale
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

abstract class AbstractPanicDetailFragment : HiltPanicDetailBaseFragment(), Player.Listener, OnMapReadyCallback {
    /**
     * Scoped to the activity, so the same view model instance is shared with the activity and
     * outlives this fragment's view.
     */
    private val viewModel by activityViewModels<PanicDetailViewModel>()
    private lateinit var mMap: GoogleMap
    private lateinit var toolBar: Toolbar
    private lateinit var rootView: ConstraintLayout
    /**
     * First set from the intent extra, then replaced by each non-null value from panicLiveData.
     * The header texts, event rows, map marker and video URIs are built only once, from the
     * intent's copy.
     */
    protected lateinit var recentPanic: RecentPanic
    /**
     * Built in initVideoSources and shared by both HLS factories, so the road and cabin streams
     * send the same user agent and headers.
     */
    private lateinit var defaultDataSourceFactory: DefaultHttpDataSource.Factory
    private lateinit var mRoadMediaUri: Uri
    private lateinit var mCabinMediaUri: Uri
    /**
     * Has no value until initMediaSources runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mRoadMediaSource: HlsMediaSource
    protected lateinit var mCabinMediaSource: HlsMediaSource

    /**
     * Nullable, and every lifecycle forward uses a safe call, so callbacks that arrive before
     * onViewCreatedHook do nothing.
     */
    private var mapView: CustomMapView? = null

    /**
     * Maps event type keys to display labels. withDefault makes getValue return the "unknown"
     * label for any unmapped key instead of throwing.
     */
    private lateinit var contextualEvent: Map<String, String>
    private lateinit var downloadButton: ImageButton

    /**
     * The analytics screen reported for this fragment is VIDEO_PLAYER.
     */
    override fun getDefaultArgs(): AppScreen {
        return AppScreen.VIDEO_PLAYER
    }
    @javax.inject.Inject
    lateinit var downloadAnalytics: VideoDownloadAnalytics

    @javax.inject.Inject
    lateinit var exportManager: IncidentVideoExportManager

    /**
     * Holds the current export-state collection so that a new panic can cancel the old one before
     * starting another.
     */
    private var exportJob: Job? = null

    private lateinit var deleteIcon: ImageButton

    /**
     * Order matters here: the video sources must exist before initPlayer, and rootView and toolBar
     * must be bound before updateLayoutForOrientation. LiveData delivers only once the view
     * lifecycle reaches STARTED, so everything below this observer still uses the intent's panic.
     */
    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        val fragmentPanicDetailBinding = binding as PanicDetailBinding
        mapView = fragmentPanicDetailBinding.mapView
        rootView = fragmentPanicDetailBinding.root
        toolBar = fragmentPanicDetailBinding.toolBar

        val partialVideoText: TextView = fragmentPanicDetailBinding.partialVideoText

        // Receive INCIDENT object from the activity intent
        recentPanic = activity?.intent?.getParcelableExtra<RecentPanic>("INCIDENT")!!
        // Null emissions are ignored. Each non-null panic replaces recentPanic, refreshes the
        // partial-video label and restarts the export-state collection.
        viewModel.panicLiveData.observe(viewLifecycleOwner) {
            it?.let {
                CLog.i(screenName, "PanicDetailBaseFragment - Observe ${it.id}")
                recentPanic = it
                bindProgressLabel(recentPanic.progressPercent, partialVideoText)
                startExportCollection(recentPanic)
            }
        }

        val tvToolbarTitle = fragmentPanicDetailBinding.toolbarTitle
        val txtViewTime = fragmentPanicDetailBinding.time
        val txtViewLocation = fragmentPanicDetailBinding.location
        val txtViewTrigger = fragmentPanicDetailBinding.trigger
        val eventsTextView = fragmentPanicDetailBinding.panicDetailEventsCount

        contextualEvent = mapOf(
            "lane_change" to getString(R.string.lane_change),
            "lane_merge" to getString(R.string.lane_merge),
            "tailgating" to getString(R.string.tailgating)
        ).withDefault { getString(R.string.unknown) }

        // onBackPressed goes through the activity's dispatcher, so this tap reaches the callback
        // registered further down.
        toolBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        tvToolbarTitle.text = DateFormatter.formatDayDate(recentPanic.incidentTs)
        tvToolbarTitle.textSize = 36f
        txtViewTime.text = DateFormatter.formatTimeAmPm(recentPanic.incidentTs)
        txtViewTime.textSize = 15f
        txtViewLocation.textSize = 15f

        // Both parts are needed. For example, a known city with a null state still shows "Location
        // unknown".
        if (recentPanic.address?.city != null && recentPanic.address?.state != null) {
            txtViewLocation.text = "${recentPanic.address?.city}, ${recentPanic.address?.state}"
        } else {
            txtViewLocation.text = "Location unknown"
        }

        // A null source leaves the text null and falls through to the else branch, which uses the
        // yellow badge.
        txtViewTrigger.text = recentPanic.source?.stringValue
        // APP and CUBA share the blue badge, EXT_BUTTON is pink, and HIGH_ACC and every other
        // value get yellow.
        when (recentPanic.source) {
            IncidentSource.EXT_BUTTON -> txtViewTrigger.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_trigger_pink)
            IncidentSource.HIGH_ACC -> txtViewTrigger.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_trigger_yellow)
            IncidentSource.APP -> txtViewTrigger.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_trigger_blue)
            IncidentSource.CUBA -> txtViewTrigger.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_trigger_blue)
            else -> txtViewTrigger.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_trigger_yellow)
        }

        val eventSummary = fragmentPanicDetailBinding.linearLayoutEventSummary
        // When CameraPolicy.isAvailable() is true, the panic's own event list is cleared in place,
        // so no rows are built and the count label is hidden.
        if (CameraPolicy.isAvailable())
            recentPanic.events?.clear()

        // The count label shows the full list size, not the number of rows drawn. For example, six
        // events where the first four are valid give four rows and "+6".
        if (recentPanic.events?.isNotEmpty() == true) {
            // Only the first 4 events are considered for display
            for (event in recentPanic.events!!.take(4)) {
                // Skip events without a type or an offset
                if ((event.event?.length ?: 0) > 0 && (event.offset_secs?.length ?: 0) > 0) {

                    // Each row is a horizontal layout with two columns. Both have weight 1f, so
                    // the label and the time split the row evenly.
                    val linearLayout = LinearLayout(activity)
                    linearLayout.orientation = LinearLayout.HORIZONTAL

                    val linearChildLayoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT ,
                        1f
                    )

                    val linearChildLayoutParams2 = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT ,
                        1f
                    )

                    val eventTextView = TextView(activity)
                    eventTextView.textSize = 15f
                    // The fallback "" never reaches this lookup, because the check above skips
                    // events with an empty type.
                    eventTextView.text = contextualEvent.getValue(event.event ?: "")
                    eventTextView.setTextColor(Color.parseColor("#ffffff"))
                    eventTextView.layoutParams = linearChildLayoutParams
                    eventTextView.width = 0

                    linearLayout.addView(eventTextView)

                    val eventTimeTextView = TextView(activity)
                    eventTimeTextView.textSize = 15f
                    // offset_secs must be a numeric string, since toFloat throws otherwise. For
                    // example, "12.6" rounds to 13, and formatElapsedTime turns that into "00:13",
                    // shown as "00:13 sec".
                    val seconds = event.offset_secs?.toFloat()?.roundToLong()
                    eventTimeTextView.text = DateUtils.formatElapsedTime(seconds ?: 0L) + " sec"
                    eventTimeTextView.setTextColor(Color.parseColor("#ffffff"))
                    eventTimeTextView.layoutParams = linearChildLayoutParams2
                    eventTimeTextView.width = 0
                    eventTimeTextView.gravity = Gravity.END
                    linearLayout.addView(eventTimeTextView)
                    eventSummary.addView(linearLayout)
                }
            }

            eventsTextView.text = "+${recentPanic.events!!.size}"
            eventsTextView.visibility = View.VISIBLE
        } else {
            eventsTextView.visibility = View.INVISIBLE
        }

        // MapView needs onCreate before getMapAsync. The marker is placed later, in onMapReady.
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(this)
        mapView?.debounceClicks(resources.getDimensionPixelSize(R.dimen.radius_16))
        // While the map reports a touch, the parent is told not to intercept, so an enclosing
        // scroll container does not take the map's pan gestures.
        mapView?.setOnMapTouchEventListener { mapTouched ->
            mapView?.parent?.requestDisallowInterceptTouchEvent(mapTouched)
        }

        // initPlayer and initControls are subclass hooks. The sources they can reach through the
        // protected accessors exist only after this call.
        initVideoSources()

        initPlayer()

        initControls()

        // Applies the current orientation once at creation. Later changes arrive through
        // onConfigurationChanged.
        updateLayoutForOrientation(requireContext().resources.configuration.orientation)

        // Disabling the callback before dispatching lets the press fall through to the next
        // handler or the activity's default, instead of re-entering this callback. Re-enabling it
        // keeps it active for the next press.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })

        deleteIcon = fragmentPanicDetailBinding.butDelete
        // This first listener deletes directly. bindDeleteButton replaces it as soon as an export
        // state is collected.
        deleteIcon.setOnClickListener {
            deleteIncident()
        }

        // The URIs are turned into strings only for the log line below.
        val roadFile = mRoadMediaUri.toString()
        val cabinFile = mCabinMediaUri.toString()

        IncidentVideoExportManager.log("Found panic for road: $roadFile and cabin: $cabinFile")

        downloadButton = fragmentPanicDetailBinding.butDownload
        // The button is enabled here, but it gets a click listener only once bindDownloadButton
        // handles the first collected state.
        downloadButton.isEnabled = true
    }

    /**
     * Runs in the view lifecycle scope, so it stops when the view is destroyed. The explicit
     * cancel covers repeated panic emissions while the view is alive.
     */
    private fun startExportCollection(panic: RecentPanic) {
        exportJob?.cancel()
        exportJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.observeVideoStatus(panic).collect { state ->
                IncidentVideoExportManager.log(
                    "PanicDetailFragment", "New export status: $state"
                )
                bindDeleteButton(state)
                bindDownloadButton(state)
            }
        }
    }

    /**
     * The wording depends on recentPanic.status, not on the argument. Visibility depends on
     * progress: for example, 40 shows the label and 100 or more hides it.
     */
    private fun bindProgressLabel(progress: Int, label: TextView) {
        label.text = if (recentPanic.status == GeminiIncidentsStatus.IN_PROGRESS) {
            getString(R.string.stillUploadingText)
        } else {
            getString(R.string.partialVideoText)
        }
        label.visibility = if (progress >= 100) View.GONE else View.VISIBLE

        "Percentage $progress"
    }

    /**
     * Both sources reuse the one data source factory, so a subclass that calls this again to
     * rebuild the sources keeps the same headers.
     */
    protected fun initMediaSources() {
        val roadVideoMediaItem = MediaItem.fromUri(mRoadMediaUri)
        val cabinVideoMediaItem = MediaItem.fromUri(mCabinMediaUri)

        mRoadMediaSource =
            HlsMediaSource.Factory(defaultDataSourceFactory).createMediaSource(roadVideoMediaItem)
        mCabinMediaSource =
            HlsMediaSource.Factory(defaultDataSourceFactory).createMediaSource(cabinVideoMediaItem)
    }

    private fun initVideoSources() {
        // The user agent is derived from the SDK's app_name string.
        val configuration = AppConfiguration.getConfiguration(requireContext())
        defaultDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(
                Util.getUserAgent(
                    requireContext(), getString(
                    com.talvario.sdk.cms.R.string.app_name)
                )
            )

        // These become the factory's default request properties, so they go with every playlist
        // and segment request made by either source.
        val headers: MutableMap<String, String> = HashMap()
        headers["X-Cmt-Api-Key"] = configuration.apiKey
        headers["X-Cmt-Deviceid"] = configuration.deviceID
        headers["X-Cmt-Locale"] = Locale.getDefault().toString()
        headers["X-Cmt-Version"] = configuration.prodVersionOrDev + "/android/" + configuration.sdkVersion
        headers["X-Cmt-Session-id"] = ProtectedMethodAccessor.getSessionId(requireContext())
        defaultDataSourceFactory.setDefaultRequestProperties(headers)

        // Init video url uris
        mRoadMediaUri = Uri.parse(configuration.endpoint + recentPanic.links?.roadVideo)
        mCabinMediaUri = Uri.parse(configuration.endpoint + recentPanic.links?.cabinVideo)

        initMediaSources()
    }


    /**
     * A plain acknowledgement dialog whose only button dismisses it.
     */
    private fun showInfoDialog(titleStringRes: Int, messageStringRes: Int) {
        val context = requireContext()
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        val buttonLabel: String = context.getString(R.string.default_acknowledge_ok_label)
        builder.setTitle(context.getString(titleStringRes))
        builder.setMessage(context.getString(messageStringRes))
        builder.setPositiveButton(buttonLabel) { dialog, _ -> dialog.dismiss() }

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    /**
     * Like showInfoDialog, but adds a neutral button that logs the support press and then opens
     * the contact-support screen.
     */
    private fun showSupportDialog(titleStringRes: Int, messageStringRes: Int) {
        val context = requireContext()
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        val buttonLabel: String = context.getString(R.string.default_acknowledge_ok_label)
        builder.setTitle(context.getString(titleStringRes))
        builder.setMessage(context.getString(messageStringRes))
        builder.setPositiveButton(buttonLabel) { dialog, _ -> dialog.dismiss() }
        builder.setNeutralButton(
            context.getString(R.string.menu_contact_support)
        ) { _, _ ->
            downloadAnalytics.logDownloadDisabledNoVideoSupportPressed()
            openContactSupport()
        }

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    private fun openContactSupport() {
        // MainActivity reads the "navigate_to" extra as the destination id to open.
        val intent = Intent(activity, MainActivity::class.java).apply {
            putExtra("navigate_to", R.id.contactSupportFragment)
        }
        startActivity(intent)
    }

    private fun startDownloadAnimation() {
        IncidentVideoExportManager.log("Animating progress")
        // The cast throws ClassCastException if the background is not an AnimationDrawable. It is
        // called only right after the ic_busy background is set.
        val animationDrawable: AnimationDrawable = (downloadButton.background as AnimationDrawable)
        animationDrawable.start()
    }

    /**
     * BLOCKED_WIFI shows the disabled icon with a no-internet dialog. NONE, IS_OTHER,
     * BLOCKED_NO_VIDEO and WAITING_FOR_BACKEND allow deletion. Any other state, such as IS_MINE,
     * shows the disabled icon with a busy dialog.
     */
    private fun bindDeleteButton(state: PanicVideoState) {
        val action: () -> Unit
        val iconResId: Int

        when (state) {
            PanicVideoState.BLOCKED_WIFI -> {
                action = {
                    downloadAnalytics.logDeleteDisabledInternetDialog()
                    showInfoDialog(
                        R.string.delete_disabled_no_wifi_title,
                        R.string.delete_disabled_no_wifi_body
                    )
                }
                iconResId = R.drawable.ic_disabled_delete_button
            }
            PanicVideoState.NONE,
            PanicVideoState.IS_OTHER,
            PanicVideoState.BLOCKED_NO_VIDEO,
            PanicVideoState.WAITING_FOR_BACKEND,
            -> {
                action = { deleteIncident() }
                iconResId = R.drawable.ic_delete_button
            }
            else -> {
                action = {
                    downloadAnalytics.logDeleteDisabledBusyDialog()
                    showInfoDialog(
                        R.string.delete_disabled_video_being_downloaded_title,
                        R.string.delete_disabled_video_being_downloaded_body
                    )
                }
                iconResId = R.drawable.ic_disabled_delete_button
            }
        }

        // The listener is replaced on every state, so a tap runs only the action for the latest
        // state.
        deleteIcon.setOnClickListener {
            action()
        }
        deleteIcon.setBackgroundResource(iconResId)
    }

    /**
     * IS_MINE shows the busy icon and dialog. IS_OTHER and WAITING_FOR_BACKEND report another
     * download in progress. NONE starts an export. BLOCKED_WIFI and BLOCKED_NO_VIDEO explain why
     * download is blocked, and any other state does nothing on tap.
     */
    private fun bindDownloadButton(state: PanicVideoState) {
        downloadButton.isEnabled = true
        // Read before setBackgroundResource replaces the background. The animation is started only
        // when the previous background was not already an animation.
        val alreadyAnimating = downloadButton.background is AnimationDrawable
        IncidentVideoExportManager.log("PanicDetailFragment", "Updating download button: $state")
        val action: () -> Unit
        val iconResId: Int
        when (state) {
            PanicVideoState.IS_MINE -> {
                action = {
                    downloadAnalytics.logDownloadDisabledBusyDialog()
                    showInfoDialog(
                        R.string.download_disabled_video_downloading_title,
                        R.string.download_disabled_video_downloading_body
                    )
                }
                iconResId = R.drawable.ic_busy
            }
            PanicVideoState.IS_OTHER,
            PanicVideoState.WAITING_FOR_BACKEND,
            -> {
                action = {
                    downloadAnalytics.logDownloadDisabledOtherDialog()
                    showInfoDialog(
                        R.string.download_disabled_downloading_another_title,
                        R.string.download_disabled_downloading_another_body
                    )
                }
                iconResId = R.drawable.ic_download_not_supported_general
            }
            PanicVideoState.NONE -> {
                action = { viewModel.startVideoExport() }
                iconResId = R.drawable.ic_download_supported_never_shared
            }
            PanicVideoState.BLOCKED_WIFI -> {
                action = {
                    downloadAnalytics.logDownloadDisabledInternetDialog()
                    showInfoDialog(
                        R.string.download_disabled_no_wifi_title,
                        R.string.download_disabled_no_wifi_body
                    )
                }
                iconResId = R.drawable.ic_download_not_supported_general
            }
            PanicVideoState.BLOCKED_NO_VIDEO -> {
                action = {
                    downloadAnalytics.logDownloadDisabledNoVideoDialog()
                    showSupportDialog(
                        R.string.download_disabled_no_video_title,
                        R.string.download_disabled_no_video_body
                    )
                }
                iconResId = R.drawable.ic_download_not_supported_general
            }
            else -> {
                action = {}
                iconResId = R.drawable.ic_download_not_supported_general
            }
        }
        // Every press is logged as a download press before the state's action runs, including the
        // no-op branch.
        downloadButton.setOnClickListener {
            downloadAnalytics.logVideoDownloadPressed()
            action()
        }
        downloadButton.setBackgroundResource(iconResId)
        if (iconResId == R.drawable.ic_busy && !alreadyAnimating) {
            startDownloadAnimation()
        }
    }

    /**
     * Subclasses build the player here. It runs after the media sources exist.
     */
    abstract fun initPlayer()

    abstract fun initControls()

    abstract fun playCabin()

    abstract fun playRoad()

    /**
     * Returns the application context, which is not tied to the fragment, but requireContext still
     * throws if the fragment is not attached when this is read.
     */
    protected val appContext: android.content.Context
        get() = requireContext().applicationContext

    /**
     * Returns the same value as getScreenName, "PanicDetailFragment".
     */
    protected fun logTag(): String = screenName

    /** The road video's stream, made by initMediaSources when the view is created. */
    protected fun roadPlaybackSourceOrNull(): androidx.media3.exoplayer.source.MediaSource = mRoadMediaSource

    /**
     * Has the same precondition as the road accessor: initMediaSources must have run first.
     */
    protected fun cabinPlaybackSourceOrNull(): androidx.media3.exoplayer.source.MediaSource = mCabinMediaSource

    /**
     * Lets subclasses restyle the delete button for the given panic once deletion starts.
     */
    abstract fun applyDeleteState(panic: RecentPanic, deleteButton: ImageButton)

    /**
     * Disabling the button first blocks further taps before the subclass hook and the view model's
     * clear run.
     */
    private fun deleteIncident() {
        deleteIcon.isEnabled = false
        applyDeleteState(recentPanic, deleteIcon)
        viewModel.clearIncidentHistory()
    }

    /**
     * Called once the map is ready: marks the panic location and zooms to it.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.mMap = googleMap
        this.mMap.getUiSettings().setZoomControlsEnabled(true)
        this.mMap.getUiSettings().setZoomGesturesEnabled(true)
        // A missing location or coordinate falls back to 0.0, so the marker lands at latitude 0,
        // longitude 0.
        val location = LatLng(recentPanic.location?.lat ?: 0.0, recentPanic.location?.lon ?: 0.0)

        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_location_marker)
        // Draws the marker drawable into an ARGB_8888 bitmap at its intrinsic size, because map
        // markers take bitmap descriptors. If the drawable is missing, the null icon leaves Maps
        // to use its default marker.
        val icon: BitmapDescriptor? = if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
            val bitmap: Bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
            )
            drawable.draw(Canvas(bitmap))
            BitmapDescriptorFactory.fromBitmap(bitmap)
        } else {
            null
        }


        this.mMap.addMarker(MarkerOptions().position(location).icon(icon))

        // Zoom level 15 centres the camera on the marker.
        this.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15f))
    }

    /**
     * Map Lifecycle handling methods
     */
    override fun onDestroyView() {
        // MapView does not follow the fragment lifecycle by itself, so each callback here forwards
        // to it after calling super.
        super.onDestroyView()

        mapView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onStart() {
        super.onStart()

        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()

        mapView?.onResume()
    }

    override fun onStop() {
        super.onStop()

        mapView?.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        mapView?.onLowMemory()
    }

    /**
     * Handles orientation changes delivered to this fragment without recreating it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation(newConfig.orientation)
    }

    /**
     * In landscape, navigateBack runs, the background turns black and the toolbar is hidden.
     * Otherwise, restorePortraitMode runs, the gradient background returns and the toolbar is
     * shown.
     */
    open fun updateLayoutForOrientation(newConfig: Int) {
        // In landscape mode, change background to black and hide the toolbar
        if (newConfig == Configuration.ORIENTATION_LANDSCAPE) {
            navigateBack()
            rootView.background = ColorDrawable(Color.BLACK)
            toolBar.visibility = View.GONE
        } else { // Otherwise, restore the gradient background and show the toolbar
            restorePortraitMode()
            rootView.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_blue_gradient)
            toolBar.visibility = View.VISIBLE
        }
    }

    /**
     * The name used in log tags, including logTag and the observer's log line.
     */
    override fun getScreenName(): String = "PanicDetailFragment"

    companion object
}
