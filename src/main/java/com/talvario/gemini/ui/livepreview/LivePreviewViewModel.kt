/*
 * Drives live preview playback of the road and cabin ExoPlayers from the camera connection state
 * and exposes a PreviewPlaybackState flow for the screen. Connection states are collected for the
 * view model's lifetime and mapped to playback states. Once connected, both players are prepared
 * and started, and their own state changes then move the status between PLAYING and unavailable.
 * startConnection() connects at most once until allowReconnect() or retryConnection() re-arms
 * needsConnect. Retries are counted, and after three without a successful connection the
 * unavailable status becomes UNAVAILABLE_ABORT until reset() clears the count.
 */
package com.talvario.gemini.ui.livepreview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.talvario.gemini.ui.livepreview.credentials.CredentialStore
import com.talvario.gemini.ui.livepreview.credentials.CredentialsLoader
import com.talvario.sdk.CLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named

@HiltViewModel
class LivePreviewViewModel @Inject constructor(
    private val cameraWiFiConnector: LivePreviewConnection,
    @Named("road")
    private val roadPlayer: ExoPlayer,
    @Named("cabin")
    private val cabinPlayer: ExoPlayer,
    private val wifiCredentialManager: CredentialsLoader,
    private val wifiStorage: CredentialStore,
) : ViewModel() {

    private val statusFlow = MutableStateFlow(PreviewPlaybackState.UNAVAILABLE)
    private val status = statusFlow
    /**
     * Guards startConnection, so the listeners are added and connect() is called only once per
     * arming.
     */
    private var needsConnect = true
    /**
     * Incremented by each retryConnection call; cleared on CONNECTED or by reset().
     */
    private var retryCount = 0

    val cabinPlayer2: ExoPlayer
        get() = cabinPlayer
    val roadPlayer2: ExoPlayer
        get() = roadPlayer
    val status2: MutableStateFlow<PreviewPlaybackState>
        get() = status

    init {
        startStatusCollection()
    }

    private fun startStatusCollection() {
        viewModelScope.launch {
            // Runs in viewModelScope, so collection stops when the view model is cleared.
            cameraWiFiConnector.status.collect(StatusCollector(this@LivePreviewViewModel))
        }
    }

    private fun updateUnavailableStatus() {
        // For example, three retryConnection calls with no CONNECTED in between give retryCount 3,
        // so the next unavailable state is reported as UNAVAILABLE_ABORT; with a count of 2 it
        // stays UNAVAILABLE.
        if (retryCount >= 3) {
            statusFlow.value = PreviewPlaybackState.UNAVAILABLE_ABORT
        } else {
            statusFlow.value = PreviewPlaybackState.UNAVAILABLE
        }
    }

    /**
     * Prepares and then starts both players; called only after the connector reports CONNECTED.
     */
    private fun releasePlayers() {
        roadPlayer.prepare()
        cabinPlayer.prepare()
        roadPlayer.play()
        cabinPlayer.play()
    }

    fun allowReconnect() {
        needsConnect = true
    }

    fun retryConnection() {
        // Counted before the coroutine runs, so a retry that later fails still moves toward the
        // abort threshold.
        retryCount++
        viewModelScope.launch(RetryErrorHandler(this@LivePreviewViewModel)) {
            needsConnect = true
            // Stops the players and drops any earlier network request before connecting again;
            // needsConnect is set first so the startConnection call below is not skipped.
            stopPlayersAndDisconnect()
            statusFlow.value = PreviewPlaybackState.CONNECTING
            if (!wifiStorage.hasCredentials()) {
                // Suspends until credentials are fetched; an exception here skips startConnection
                // and is handled by RetryErrorHandler.
                wifiCredentialManager.load()
            }
            startConnection()
        }
    }

    fun reset() {
        retryCount = 0
        stopPlayersAndDisconnect()
        statusFlow.value = PreviewPlaybackState.UNAVAILABLE
    }

    fun startConnection() {
        if (needsConnect) {
            roadPlayer.addListener(roadListener)
            cabinPlayer.addListener(cabinListener)
            cameraWiFiConnector.connect()
            needsConnect = false
        }
    }

    fun stopPlayersAndDisconnect() {
        roadPlayer.stop()
        cabinPlayer.stop()
        cameraWiFiConnector.disconnect()
    }

    private val roadListener: Player.Listener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            CLog.w(TAG, "onPlayerError $error")
        }

        override fun onPlaybackStateChanged(@Player.State state: Int) {
            super.onPlaybackStateChanged(state)
            when (state) {
                // Either player reaching READY or BUFFERING marks playback as PLAYING, and either
                // going IDLE or ENDED marks it unavailable, so the player that changed state last
                // decides the status.
                Player.STATE_READY, Player.STATE_BUFFERING -> statusFlow.value = PreviewPlaybackState.PLAYING
                Player.STATE_IDLE, Player.STATE_ENDED -> updateUnavailableStatus()
            }
        }
    }

    private val cabinListener: Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(@Player.State state: Int) {
            super.onPlaybackStateChanged(state)
            when (state) {
                Player.STATE_READY, Player.STATE_BUFFERING -> statusFlow.value = PreviewPlaybackState.PLAYING
                Player.STATE_IDLE, Player.STATE_ENDED -> updateUnavailableStatus()
            }
        }
    }

    private class StatusCollector(private val model: LivePreviewViewModel) :
        FlowCollector<PreviewConnectionState> {
        override suspend fun emit(value: PreviewConnectionState) {
            // NOT_CONNECTED, NO_CREDENTIALS, UNAVAILABLE and any other state fall to
            // updateUnavailableStatus, which also applies the retry limit.
            when (value) {
                PreviewConnectionState.CONNECTING -> model.statusFlow.value =
                    PreviewPlaybackState.CONNECTING

                PreviewConnectionState.CONNECTED -> {
                    model.statusFlow.value = PreviewPlaybackState.CONNECTED
                    // A successful connection clears the retry count, so earlier failures no
                    // longer count toward the abort threshold.
                    model.retryCount = 0
                    model.releasePlayers()
                }

                else -> model.updateUnavailableStatus()
            }
        }
    }

    private class RetryErrorHandler(private val model: LivePreviewViewModel) :
        AbstractCoroutineContextElement(
            CoroutineExceptionHandler
        ), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            CLog.e(TAG, "Error retrying", exception)
            // If credentials are still missing after the failure, report unavailable; if they
            // exist, connect with them anyway, since needsConnect was already set at the start of
            // the retry.
            if (!model.wifiStorage.hasCredentials()) {
                model.updateUnavailableStatus()
            } else {
                model.startConnection()
            }
        }
    }

    companion object {
        private const val TAG = "LivePreviewViewModel"
    }
}
