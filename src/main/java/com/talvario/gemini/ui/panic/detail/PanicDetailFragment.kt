/*
 * Plays a panic event's road and cabin videos in two ExoPlayer instances and lets the user delete
 * the event. initPlayer and initControls each bind one camera's card, hide that card when its link
 * is empty, build a player that reads through the injected cache data source factory, wire its
 * buttons and start playback. Two Player.Listener objects copy each player's state onto its
 * buffering indicator, play/pause buttons and error layout. On error they save the position and
 * ask panicViewModel whether the video has content. Deleting stops both players and shows a
 * confirmation dialog; it then either closes the screen and sends a local broadcast, or restarts
 * playback from the saved positions.
 */
package com.talvario.gemini.ui.panic.detail

import app.analytics.AppScreen
import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.RecentPanic
import app.ui.binding.PanicDetailBinding
import com.talvario.gemini.viewmodel.DeleteVideoViewModel
import com.talvario.gemini.widgets.GifView
import com.talvario.sdk.CLog
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import javax.inject.Inject
import app.util.ScreenUtils

/**
 * Fills in the hooks that HiltPanicDetailFragment declares. For a camera whose link is empty,
 * every view and player field except its card and label stays null, so each access to them uses ?.
 * and does nothing for that camera.
 */
class PanicDetailFragment : HiltPanicDetailFragment() {

    /**
     * Shared by both players' DefaultMediaSourceFactory, so the road and cabin videos are both
     * read through CacheDataSource.
     */
    @Inject
    lateinit var exoplayerCacheDatasourceFactory: CacheDataSource.Factory

    /**
     * Cabin views, assigned in initControls. The card and label are assigned before the empty-link
     * check so they can be hidden; the rest are assigned only after it.
     */
    private var cabinVideoCardView: MaterialCardView? = null
    private var cabinCamera: TextView? = null
    private var cabinPlayer: ExoPlayer? = null
    private var cabinPlayerView: PlayerView? = null
    private var cabinOrientationButton: AppCompatImageButton? = null
    private var cabinVolumeButton: AppCompatImageButton? = null
    private var cabinPlayButton: AppCompatImageButton? = null
    private var cabinPauseButton: AppCompatImageButton? = null
    private var cabinRetryButton: MaterialButton? = null
    private var cabinErrorLayout: LinearLayout? = null
    private var cabinBufferingView: GifView? = null
    private var cabinErrorView: TextView? = null
    private var cabinControls: PlayerControlView? = null

    /**
     * Road views, assigned in initPlayer with the same order as the cabin ones: the card and label
     * come first, the rest only when the road link is non-empty.
     */
    private var roadVideoCardView: MaterialCardView? = null
    private var roadCamera: TextView? = null
    private var roadPlayer: ExoPlayer? = null
    private var roadPlayerView: PlayerView? = null
    private var roadOrientationButton: AppCompatImageButton? = null
    private var roadVolumeButton: AppCompatImageButton? = null
    private var roadPlayButton: AppCompatImageButton? = null
    private var roadPauseButton: AppCompatImageButton? = null
    private var roadRetryButton: MaterialButton? = null
    private var roadErrorLayout: LinearLayout? = null
    private var roadBufferingView: GifView? = null
    private var roadErrorView: TextView? = null
    private var roadControls: PlayerControlView? = null

    /**
     * Stays null until the first cabin error asks videoHasContent. The stored answer is then
     * reused, so later errors don't query again.
     */
    private var cabinHasContent: Boolean? = null
    /**
     * This is where playback resumes. It starts at 0 and is updated in onPlayerError and
     * pausePlayers, so a retry or restart continues from where playback stopped.
     */
    private var cabinPosition: Long? = 0
    /**
     * Road counterparts of cabinHasContent and cabinPosition. roadPosition is also saved in
     * onPlayerError and pausePlayers and is read by startRoadPlayback.
     */
    private var roadHasContent: Boolean? = null
    private var roadPosition: Long? = 0
    private val panicViewModel: PanicDetailViewModel by activityViewModels()
    private val deleteVideoViewModel: DeleteVideoViewModel by viewModels()
    /**
     * Chooses which card the landscape layout enlarges. Each orientation button sets it before
     * rotating, and the portrait branch resets it to true, so a rotation not started by a button
     * enlarges the road video.
     */
    private var isRoadFullscreen = true

    // Keeps the road video controls in sync with the road player's state
    private val roadPlayerEventListener = object : Player.Listener {
        // The screen is kept on only while buffering or ready. READY turns the controller back on
        // after onPlayerError turned it off, so controls reappear once a retry loads.
        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)

            when (state) {
                Player.STATE_IDLE -> {
                    roadBufferingView?.visibility = View.VISIBLE
                    roadPlayerView?.setKeepScreenOn(false)
                }

                Player.STATE_BUFFERING -> {
                    roadBufferingView?.visibility = View.VISIBLE
                    roadPlayerView?.setKeepScreenOn(true)
                }

                Player.STATE_READY -> {
                    roadPlayerView?.setUseController(true)
                    roadBufferingView?.visibility = View.GONE
                    roadPlayerView?.setKeepScreenOn(true)
                }

                // Rewinds to 0 and clears playWhenReady. The clip therefore waits at its start,
                // and onPlayWhenReadyChanged shows the play button.
                Player.STATE_ENDED -> {
                    roadBufferingView?.visibility = View.GONE
                    roadPlayerView?.setKeepScreenOn(false)
                    roadPlayer?.seekTo(0)
                    roadPlayer?.setPlayWhenReady(false)
                }
            }
        }

        // Every change of playWhenReady passes through here, whether it comes from the buttons,
        // onPause/onResume, pausePlayers or the ENDED branch, so button visibility is set here and
        // not in the click handlers. play() and pause() set the flag to the value it already has.
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
            CLog.i(
                "PanicDetailFragment",
                "onPlayWhenReadyChanged - playWhenReady $playWhenReady reason $reason"
            )
            if (playWhenReady) {
                roadPlayButton?.visibility = View.GONE
                roadPauseButton?.visibility = View.VISIBLE
                roadPlayer?.play()
            } else {
                roadPauseButton?.visibility = View.GONE
                roadPlayButton?.visibility = View.VISIBLE
                roadPlayer?.pause()
            }
        }

        override fun onTracksChanged(tracks: Tracks) {
            super.onTracksChanged(tracks)
            CLog.d(logTag(), "roadPlayerEventListener - onTracksChanged - ${tracks.groups.size}")
        }

        // Hides the spinner, shows the error layout and turns off the controller until the next
        // READY. The position is saved so Retry resumes there. The content check runs once; if the
        // road link is empty, no query is made and the error text and retry button stay as the
        // layout set them.
        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            CLog.w("PanicDetailFragment", "onPlayerError $error")
            roadBufferingView?.visibility = View.GONE
            roadErrorLayout?.visibility = View.VISIBLE
            roadPlayerView?.setUseController(false)
            // If roadPlayer is null this stores null, and startRoadPlayback then skips its seek.
            roadPosition = roadPlayer?.currentPosition
            if (roadHasContent == null) {
                if (!recentPanic.links?.roadVideo.isNullOrEmpty()) {
                    // Observed with the view's lifecycle, so the answer is applied only while the
                    // view exists.
                    panicViewModel.videoHasContent(recentPanic.links?.roadVideo!!).observe(viewLifecycleOwner) {
                        roadHasContent = it
                        CLog.i(
                            "PanicDetailFragment",
                            "RoadVideoHasContent = $roadHasContent"
                        )
                        setRoadContent(roadHasContent!!)
                    }
                }
            } else {
                setRoadContent(roadHasContent!!)
            }
        }

        // false shows the no-content message and hides Retry, since retrying cannot help; true
        // shows the general playback error and offers Retry.
        fun setRoadContent(hasContent: Boolean) {
            if (!hasContent) {
                roadErrorView?.setText(R.string.playback_error_no_content)
                roadRetryButton?.visibility = View.GONE
            } else {
                roadErrorView?.setText(R.string.playback_error)
                roadRetryButton?.visibility = View.VISIBLE
            }
        }
    }

    // Keeps the cabin video controls in sync with the cabin player's state
    private val cabinPlayerEventListener = object : Player.Listener {
        // Same state handling as the road listener, applied to the cabin views and player.
        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            when (state) {
                Player.STATE_IDLE -> {
                    cabinBufferingView?.visibility = View.VISIBLE
                    cabinPlayerView?.setKeepScreenOn(false)
                }

                Player.STATE_BUFFERING -> {
                    cabinBufferingView?.visibility = View.VISIBLE
                    cabinPlayerView?.setKeepScreenOn(true)
                }

                Player.STATE_READY -> {
                    cabinPlayerView?.setUseController(true)
                    cabinBufferingView?.visibility = View.GONE
                    cabinPlayerView?.setKeepScreenOn(true)
                }

                Player.STATE_ENDED -> {
                    cabinBufferingView?.visibility = View.GONE
                    cabinPlayerView?.setKeepScreenOn(false)
                    cabinPlayer?.seekTo(0)
                    cabinPlayer?.setPlayWhenReady(false)
                }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
            CLog.i(
                "PanicDetailFragment",
                "onPlayWhenReadyChanged - playWhenReady $playWhenReady reason $reason"
            )
            if (playWhenReady) {
                cabinPlayButton?.visibility = View.GONE
                cabinPauseButton?.visibility = View.VISIBLE
                cabinPlayer?.play()
            } else {
                cabinPauseButton?.visibility = View.GONE
                cabinPlayButton?.visibility = View.VISIBLE
                cabinPlayer?.pause()
            }
        }

        override fun onTracksChanged(tracks: Tracks) {
            super.onTracksChanged(tracks)
            CLog.d(logTag(), "cabinPlayerEventListener - onTracksChanged - ${tracks.groups.size}")
        }

        // Same flow as the road error handler. cabinPosition is saved here and read by
        // startCabinPlayback when Retry calls playCabin.
        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            CLog.w("PanicDetailFragment", "onPlayerError $error")
            cabinBufferingView?.visibility = View.GONE
            cabinErrorLayout?.visibility = View.VISIBLE
            cabinPlayerView?.setUseController(false)
            cabinPosition = cabinPlayer?.currentPosition
            if (cabinHasContent == null) {
                if (!recentPanic.links?.cabinVideo.isNullOrEmpty()) {
                    panicViewModel.videoHasContent(recentPanic.links?.cabinVideo!!).observe(viewLifecycleOwner) {
                        cabinHasContent = it
                        CLog.i(
                            "PanicDetailFragment",
                            "CabinVideoHasContent = $cabinHasContent"
                        )
                        setCabinContent(cabinHasContent!!)
                    }
                }
            } else {
                setCabinContent(cabinHasContent!!)
            }
        }

        // false means the server reported no content: Retry is hidden. true shows the general
        // error with Retry.
        fun setCabinContent(hasContent: Boolean) {
            if (!hasContent) {
                cabinErrorView?.setText(R.string.playback_error_no_content)
                cabinRetryButton?.visibility = View.GONE
            } else {
                cabinErrorView?.setText(R.string.playback_error)
                cabinRetryButton?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs before the delete dialog. Clearing playWhenReady first lets the listeners switch each
     * camera to its play button. The position is saved before stop(). stop() leaves the player
     * idle, so startPlayback must call prepare() again.
     */
    private fun pausePlayers() {
        cabinPlayer?.setPlayWhenReady(false)
        cabinPlayer?.let { cabinPosition = it.currentPosition }
        cabinPlayer?.stop()
        cabinPlayerView?.onPause()

        roadPlayer?.setPlayWhenReady(false)
        roadPlayer?.let { roadPosition = it.currentPosition }
        roadPlayer?.stop()
        roadPlayerView?.onPause()
    }

    /**
     * Playback is halted before asking. An exception while building or showing the dialog is
     * printed and swallowed, and this method does not restart playback.
     */
    override fun applyDeleteState(recentPanic: RecentPanic, deleteIcon: ImageButton) {
        pausePlayers()

        try {
            showDeleteConfirmation(recentPanic, deleteIcon)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs only while the activity exists and is not finishing. It drops the progress dialog,
     * shows a toast and restarts both players from their saved positions.
     */
    private fun onDeleteFailed() {
        activity?.let {
            if (!it.isFinishing) {
                dismissProgressDialogs()
                showLongToast(getString(R.string.delete_failure))
                startPlayback()
            }
        }
    }

    /**
     * The screen is closed first, then a local broadcast "Incident_Delete_Key" carries the success
     * text as extra "INCIDENT" to receivers in the same process.
     */
    private fun onDeleteSucceeded() {
        activity?.let {
            if (!it.isFinishing) {
                dismissProgressDialogs()
                val incident = getString(R.string.delete_success)
                showLongToast(incident)
                // User cannot view the video anymore, navigate back
                closeScreen()
                val intent = Intent("Incident_Delete_Key")
                intent.putExtra("INCIDENT", incident)
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent)
            }
        }
    }

    /**
     * Any response above 0 counts as success. A response of 0 or below re-enables the delete icon
     * and restarts playback through onDeleteFailed. Observing with viewLifecycleOwner drops the
     * result if the view is gone.
     */
    private fun deleteVideo(recentPanic: RecentPanic, deleteIcon: ImageButton) {
        deleteVideoViewModel.deleteVideo(recentPanic).observe(viewLifecycleOwner) { response ->
            if (response > 0) {
                onDeleteSucceeded()
            } else {
                // In case the request fails re-enable the button to
                // let the user potentially press it again
                deleteIcon.isEnabled = true
                onDeleteFailed()
            }
        }
    }

    /**
     * Each half does nothing when its camera has no player because its link is empty.
     */
    private fun startPlayback() {
        startCabinPlayback()
        startRoadPlayback()
    }

    /**
     * Logs analytics and starts the cabin video. It is used on first setup and by Retry.
     */
    override fun playCabin() {
        app.analytics.logEvent(getDefaultArgs(), "PlayCabin")
        startCabinPlayback()
    }

    override fun playRoad() {
        app.analytics.logEvent(getDefaultArgs(), "PlayRoad")
        startRoadPlayback()
    }

    /**
     * The source is reloaded and prepared, playWhenReady is set, and then the player seeks to the
     * saved position. Example: an error at 12500 ms stores cabinPosition = 12500, so Retry starts
     * again at 12500 ms. A null cabinPosition skips the seek.
     */
    private fun startCabinPlayback() {
        cabinPlayer?.setMediaSource(cabinPlaybackSourceOrNull()) // Load the resource
        cabinPlayer?.prepare()
        cabinPlayer?.setPlayWhenReady(true) // Start playback
        cabinPosition?.let { cabinPlayer?.seekTo(it) }
    }

    /**
     * Same steps for the road player, resuming from roadPosition.
     */
    private fun startRoadPlayback() {
        roadPlayer?.setMediaSource(roadPlaybackSourceOrNull()) // Load the resource
        roadPlayer?.prepare()
        roadPlayer?.setPlayWhenReady(true) // Start playback
        roadPosition?.let { roadPlayer?.seekTo(it) }
    }

    /**
     * Unlike pausePlayers, this only clears playWhenReady and neither stops the players nor saves
     * positions, so the loaded media stays ready. Both pause events are logged even when a camera
     * has no player.
     */
    override fun onPause() {
        super.onPause()
        cabinPlayer?.setPlayWhenReady(false)
        cabinPlayerView?.onPause()
        app.analytics.logEvent(getDefaultArgs(), "PauseCabin")

        roadPlayer?.setPlayWhenReady(false)
        roadPlayerView?.onPause()
        app.analytics.logEvent(getDefaultArgs(), "PauseRoad")
    }

    /**
     * On resume, playback restarts for each player that exists.
     */
    override fun onResume() {
        super.onResume()
        roadPlayer?.setPlayWhenReady(true)
        roadPlayerView?.onResume()

        cabinPlayer?.setPlayWhenReady(true)
        cabinPlayerView?.onResume()
    }

    /**
     * Both players are released before the superclass's own teardown.
     */
    override fun onDestroy() {
        roadPlayer?.release()
        cabinPlayer?.release()
        super.onDestroy()
    }

    /**
     * Landscape hides orientationGroup and both labels, sizes the chosen card to the screen, hides
     * the other card and removes the scroll padding. Portrait restores both cards and the padding.
     * Example: tapping the cabin button sets isRoadFullscreen = false, so after rotation the cabin
     * card fills the screen and the road card is GONE.
     */
    override fun updateLayoutForOrientation(newOrientation: Int) {
        super.updateLayoutForOrientation(newOrientation)
        val binding = getBinding() as PanicDetailBinding
        val horizontalLayout = binding.orientationGroup
        val scrollLayout = binding.scrollView

        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isRoadFullscreen) {
                roadOrientationButton?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_fullscreen_exit_white))
                horizontalLayout.visibility = View.GONE

                // The card's existing layout params are changed in place to the sizes ScreenUtils
                // returns.
                roadVideoCardView?.layoutParams?.height = ScreenUtils.getScreenHeight(this)
                roadVideoCardView?.layoutParams?.width = ScreenUtils.getScreenWidth(this)

                cabinVideoCardView?.visibility = View.GONE
            } else {
                cabinOrientationButton?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_fullscreen_exit_white))
                horizontalLayout.visibility = View.GONE

                cabinVideoCardView?.layoutParams?.height = ScreenUtils.getScreenHeight(this)
                cabinVideoCardView?.layoutParams?.width = ScreenUtils.getScreenWidth(this)

                roadVideoCardView?.visibility = View.GONE
            }

            scrollLayout.setPadding(0, 0, 0, 0)
            cabinCamera?.visibility = View.GONE
            roadCamera?.visibility = View.GONE
        } else {
            // Reset so the next landscape switch not started by a button enlarges the road card.
            isRoadFullscreen = true

            // Only cards with a link come back. A card with an empty link stays GONE, as
            // initPlayer or initControls left it.
            if (!recentPanic.links?.roadVideo.isNullOrEmpty()) {
                roadVideoCardView?.visibility = View.VISIBLE
                roadCamera?.visibility = View.VISIBLE

                roadOrientationButton?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_fullscreen_white))
                roadVideoCardView?.layoutParams?.height = LinearLayout.LayoutParams.MATCH_PARENT
                roadVideoCardView?.layoutParams?.width = LinearLayout.LayoutParams.MATCH_PARENT
            }

            if (!recentPanic.links?.cabinVideo.isNullOrEmpty()) {
                cabinVideoCardView?.visibility = View.VISIBLE
                cabinCamera?.visibility = View.VISIBLE

                cabinOrientationButton?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_fullscreen_white))
                cabinVideoCardView?.layoutParams?.height = LinearLayout.LayoutParams.MATCH_PARENT
                cabinVideoCardView?.layoutParams?.width = LinearLayout.LayoutParams.MATCH_PARENT
            }

            horizontalLayout.visibility = View.VISIBLE
            scrollLayout.setPadding(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.margin_padding_size_medium))
        }
    }

    /**
     * attachToRoot is false, so the container only supplies layout params and the view is returned
     * unattached.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return PanicDetailBinding.inflate(inflater, container, false)
    }

    /**
     * Cabin setup, the counterpart of initPlayer. If the cabin link is empty it returns after
     * hiding the card, leaving cabinPlayer null, so every later cabin call does nothing.
     */
    override fun initControls() {
        val binding = getBinding() as PanicDetailBinding

        this.cabinVideoCardView = binding.cabinVideoCardView
        this.cabinCamera = binding.cabinCamera

        if (recentPanic.links?.cabinVideo.isNullOrEmpty()) {
            cabinVideoCardView?.visibility = View.GONE
            cabinCamera?.visibility = View.GONE
            return
        }

        this.cabinPlayerView = binding.cabinPlayerView
        this.cabinBufferingView = binding.cabinBufferingView

        // Looked up inside the cabin card, so these ids resolve to the cabin card's own controls
        // and not the road card's.
        this.cabinOrientationButton = cabinVideoCardView?.findViewById(R.id.toggleOrientation)
        this.cabinVolumeButton = cabinVideoCardView?.findViewById(R.id.exo_volume)
        this.cabinPlayButton = cabinVideoCardView?.findViewById(R.id.exo_play)
        this.cabinPauseButton = cabinVideoCardView?.findViewById(R.id.exo_pause)
        this.cabinRetryButton = cabinVideoCardView?.findViewById(R.id.retryButton)
        this.cabinErrorLayout = cabinVideoCardView?.findViewById(R.id.errorLayout)
        this.cabinErrorView = cabinVideoCardView?.findViewById(R.id.errorView)

        this.cabinPlayer = ExoPlayer.Builder(requireActivity())
            .setMediaSourceFactory(DefaultMediaSourceFactory(requireContext())
                .setDataSourceFactory(exoplayerCacheDatasourceFactory))
            .build()

        cabinPlayer?.addListener(cabinPlayerEventListener)

        // The second argument lets ExoPlayer handle audio focus for the cabin player. The road
        // player is given no audio attributes here.
        cabinPlayer?.setAudioAttributes(AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build(), true)

        cabinPlayerView?.setPlayer(cabinPlayer)
        this.cabinControls = cabinPlayerView?.findViewById(R.id.exo_controller)

        // isRoadFullscreen is set before rotating so the landscape branch enlarges the cabin card.
        cabinOrientationButton?.setOnClickListener {
            app.analytics.logEvent(getDefaultArgs(), "ToggleFSCabinVideo")
            isRoadFullscreen = false
            ScreenUtils.toggleOrientation(this)
        }

        // Holds the volume to restore when unmuting. Muting stores the current volume and sets 0;
        // unmuting restores it, or uses 0.1 if the stored value is 0. Example: volume 1.0, tap:
        // stored 1.0, volume 0; tap again: volume 1.0.
        var currentCabinVol = cabinPlayer?.volume

        cabinPlayButton?.setOnClickListener {
            cabinPlayer?.setPlayWhenReady(true)
        }

        cabinPauseButton?.setOnClickListener {
            cabinPlayer?.setPlayWhenReady(false)
        }

        // Hides the error layout and reloads through playCabin, which seeks to the cabinPosition
        // saved on error.
        cabinRetryButton?.setOnClickListener {
            app.analytics.logEvent(getDefaultArgs(), "RetryCabinVideo")
            cabinErrorLayout?.visibility = View.GONE
            playCabin()
        }

        cabinVolumeButton?.setOnClickListener {
            val vol = cabinPlayer?.volume
            "Volume $vol"
            if (vol == 0f) {
                cabinPlayer?.setVolume(currentCabinVol!!)
                if (currentCabinVol == 0f) {
                    cabinPlayer?.setVolume(0.1f)
                }
                cabinVolumeButton?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.volume_on))
            } else {
                currentCabinVol = cabinPlayer?.volume
                cabinPlayer?.setVolume(0f)
                cabinVolumeButton?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.volume_off))
            }
        }

        // Cabin playback starts as soon as setup ends.
        playCabin()
    }

    /**
     * Road setup. It also observes panicLiveData, so media sources are rebuilt whenever the view
     * model publishes a panic.
     */
    override fun initPlayer() {
        val binding = getBinding() as PanicDetailBinding

        this.roadVideoCardView = binding.roadVideoCardView
        this.roadCamera = binding.roadCamera

        if (recentPanic.links?.roadVideo.isNullOrEmpty()) {
            roadVideoCardView?.visibility = View.GONE
            roadCamera?.visibility = View.GONE
            return
        }

        this.roadPlayerView = binding.roadPlayerView
        this.roadBufferingView = binding.roadBufferingView

        // Unlike the other road controls, the orientation button is looked up inside
        // roadPlayerView rather than the card.
        this.roadOrientationButton = roadPlayerView?.findViewById(R.id.toggleOrientation)
        this.roadPlayButton = roadVideoCardView?.findViewById(R.id.exo_play)
        this.roadPauseButton = roadVideoCardView?.findViewById(R.id.exo_pause)
        this.roadVolumeButton = roadVideoCardView?.findViewById(R.id.exo_volume)
        this.roadRetryButton = roadVideoCardView?.findViewById(R.id.retryButton)
        this.roadErrorLayout = roadVideoCardView?.findViewById(R.id.errorLayout)
        this.roadErrorView = roadVideoCardView?.findViewById(R.id.errorView)

        this.roadPlayer = ExoPlayer.Builder(requireActivity())
            .setMediaSourceFactory(DefaultMediaSourceFactory(requireContext())
                .setDataSourceFactory(exoplayerCacheDatasourceFactory))
            .build()

        roadPlayer?.addListener(roadPlayerEventListener)
        roadPlayerView?.setPlayer(roadPlayer)
        this.roadControls = roadPlayerView?.findViewById(R.id.exo_controller)

        // isRoadFullscreen is set before rotating so the landscape branch enlarges the road card.
        roadOrientationButton?.setOnClickListener {
            app.analytics.logEvent(getDefaultArgs(), "ToggleFSRoadVideo")
            isRoadFullscreen = true
            ScreenUtils.toggleOrientation(this)
        }

        // Same mute-and-restore scheme as the cabin volume, including the 0.1 fallback when the
        // stored volume is 0.
        var currentRoadVol = roadPlayer?.volume

        roadPlayButton?.setOnClickListener {
            roadPlayer?.setPlayWhenReady(true)
        }

        roadPauseButton?.setOnClickListener {
            roadPlayer?.setPlayWhenReady(false)
        }

        // Hides the error layout; playRoad reloads the video and seeks to the roadPosition saved
        // on error.
        roadRetryButton?.setOnClickListener {
            app.analytics.logEvent(getDefaultArgs(), "RetryRoadVideo")
            roadErrorLayout?.visibility = View.GONE
            playRoad()
        }

        roadVolumeButton?.setOnClickListener {
            val vol = roadPlayer?.volume
            "Volume $vol"
            if (vol == 0f) {
                roadPlayer?.setVolume(currentRoadVol!!)
                if (currentRoadVol == 0f) {
                    roadPlayer?.setVolume(0.1f)
                }
                roadVolumeButton?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.volume_on))
            } else {
                currentRoadVol = roadPlayer?.volume
                roadPlayer?.setVolume(0f)
                roadVolumeButton?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.volume_off))
            }
        }

        // This is observed with the view as owner. Each non-null panic rebuilds the media sources.
        panicViewModel.panicLiveData.observe(viewLifecycleOwner) {
            // Null values are ignored. Each non-null panic rebuilds the sources and assigns them
            // without calling prepare().
            if (it != null) {
                CLog.i(logTag(), "PanicDetailFragment - Observe ${it.id}")
                initMediaSources()
                prepareAvailableSources()
            }
        }

        // Road playback starts at once; a later panic from the observer only swaps the sources.
        playRoad()
    }

    /**
     * resetPosition is false, so a replaced source keeps each player's current position. Example:
     * road at 8000 ms when a new panic arrives stays at 8000 ms. A camera with an empty link is
     * skipped.
     */
    private fun prepareAvailableSources() {
        if (!recentPanic.links?.roadVideo.isNullOrEmpty()) {
            roadPlayer?.setMediaSource(roadPlaybackSourceOrNull(), false)
        }

        if (!recentPanic.links?.cabinVideo.isNullOrEmpty()) {
            cabinPlayer?.setMediaSource(cabinPlaybackSourceOrNull(), false)
        }
    }

    /**
     * Screen identifier attached to every analytics event this fragment logs.
     */
    override fun getDefaultArgs(): AppScreen {
        return AppScreen.INCIDENT_DETAILS
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    private fun closeScreen() {
        activity?.onBackPressed()
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Cancel fires the cancel listener,
     * which re-enables the icon and restarts playback. dismiss() does not fire that listener, so
     * after Yes the players stay stopped while the delete runs. With no connection, Yes re-enables
     * the icon and shows an error dialog instead.
     */
    private fun showDeleteConfirmation(recentPanic: RecentPanic, deleteIcon: ImageButton) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setCancelable(false)
        builder.setTitle(R.string.delete_video_title)
        builder.setMessage(R.string.delete_video_msg)
        builder.setPositiveButton(R.string.yes) { dialogInterface, _ ->
            if (isConnected()) {
                app.analytics.logEvent(getDefaultArgs(), "DeleteVideo")
                showCancelableProgress(getString(R.string.please_wait), false)
                deleteVideo(recentPanic, deleteIcon)
            } else {
                deleteIcon.isEnabled = true
                dialogInterface.dismiss()
                showDialog(
                    getString(R.string.internet_problem_title),
                    getString(R.string.delete_failure),
                    null,
                    null
                )
            }
            dialogInterface.dismiss()
        }
        builder.setNeutralButton(R.string.default_confirmation_cancel_label) { dialog, _ ->
            dialog.cancel()
        }
        builder.setOnCancelListener {
            deleteIcon.isEnabled = true
            startPlayback()
        }
        builder.create().show()
    }
}
