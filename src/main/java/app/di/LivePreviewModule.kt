/*
 * Wires the live camera preview: Wi-Fi credential loading and storage, the network connection to
 * the camera, and two RTSP players for the road and cabin streams. The credential store is a
 * singleton, so the loader and the connection receive the same instance. The road player is
 * unscoped, so each injection builds a new player, while the cabin player is built once. Players
 * get their media source here but are not prepared, so nothing streams until a holder calls
 * prepare.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.rtsp.RtspMediaSource
import com.talvario.gemini.ui.livepreview.CameraWifiConnector
import com.talvario.gemini.ui.livepreview.DefaultLivePreviewConnection
import com.talvario.gemini.ui.livepreview.LivePreviewConnection
import com.talvario.gemini.ui.livepreview.credentials.CameraWifiCredentialsFetcher
import com.talvario.gemini.ui.livepreview.credentials.CredentialStore
import com.talvario.gemini.ui.livepreview.credentials.CredentialsLoader
import com.talvario.gemini.ui.livepreview.credentials.CredentialsRefresher
import com.talvario.gemini.ui.livepreview.credentials.SharedPreferencesWifiCredentialStorage
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import javax.inject.Named
import com.talvario.gemini.data.source.remote.WebService
import com.talvario.gemini.data.repository.SyncRepository
import com.talvario.gemini.ui.livepreview.credentials.CameraWifiCredentialWebService

@Module
@InstallIn(SingletonComponent::class)
class LivePreviewModule {

    /**
     * The refresher binding is unscoped, but because this loader is a singleton it keeps the one
     * refresher it was built with.
     */
    @Provides
    @Singleton
    fun provideWifiCredentialRepository(
        wifiCredentialWebService: CredentialsRefresher,
        wifiCredentialStorage: CredentialStore
    ): CredentialsLoader {
        return CameraWifiCredentialsFetcher(
                wifiCredentialWebService = wifiCredentialWebService,
                wifiCredentialStorage = wifiCredentialStorage
        )
    }

    @Provides
    @Singleton
    fun provideWifiCredentialStorage(sharedPreferences: SharedPreferences): CredentialStore {
        return SharedPreferencesWifiCredentialStorage(sharedPreferences)
    }

    /**
     * Chooses by API level. On Android 10 (Q, API 29) and later the camera connector gets the
     * ConnectivityManager and the shared credential store. A device on API 28 gets
     * DefaultLivePreviewConnection instead.
     */
    @Provides
    @Singleton // TODO:: need to check lifecycle
    fun createNetworkController(
            connectivityManager: ConnectivityManager,
            wifiCredentialStorage: CredentialStore
    ): LivePreviewConnection {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return CameraWifiConnector(
                    connectivityManager,
                    wifiCredentialStorage
            )
        } else {
            return DefaultLivePreviewConnection()
        }
    }

    @Provides
    // Not scoped: players that share a load control must share one playback thread, so each player gets its own.
    fun createLoadControl(): DefaultLoadControl {
        // Media3 requires bufferForPlaybackMs and the after-rebuffer value to be at most
        // minBufferMs, and minBufferMs at most maxBufferMs. These values meet that (0 ≤ 0 ≤ 2000),
        // so build succeeds. Raising bufferForPlaybackMs to 500 without raising minBufferMs would
        // make build throw.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                0,                  // minBufferMs
                2000,               // maxBufferMs - very minimal
                0,                  // bufferForPlaybackMs - start immediately
                0                   // bufferForPlaybackAfterRebufferMs
            )
            .build()
        return loadControl
    }

    @Provides
    @Named("road")
    fun createRoadPlayer(
        @ApplicationContext context: Context,
        defaultLoadControl: DefaultLoadControl
    ): ExoPlayer {
        // The stream path is the lowercased label, so this URL ends in /road.
        val rtspUrl = "rtsp://192.168.0.1:8554/" + "ROAD".lowercase()
        // Forcing RTP over TCP carries the media packets inside the RTSP connection instead of on
        // separate UDP ports.
        val mediaSource: RtspMediaSource = RtspMediaSource.Factory()
            .setForceUseRtpTcp(true)
            .createMediaSource(
                MediaItem.fromUri(rtspUrl),
            )

        // Unscoped, so every injection site builds a player of its own, and each such player has
        // to be released by its holder.
        return ExoPlayer.Builder(context)
            .setLoadControl(defaultLoadControl)
            .build()
            .apply {
            // Only sets the source; loading waits until a holder calls prepare.
            setMediaSource(mediaSource)
        }
    }

    /**
     * Scoped, so every holder shares one cabin player. Its load control is its own, with the same buffer settings.
     */
    @Provides
    @Singleton
    @Named("cabin")
    fun createCabinPlayer(
            @ApplicationContext context: Context,
            defaultLoadControl: DefaultLoadControl

    ): ExoPlayer {
        // Same base as the road stream; only the lowercased path differs, here cabin.
        val rtspUrl = "rtsp://192.168.0.1:8554/" + "CABIN".lowercase()
        val mediaSource: RtspMediaSource = RtspMediaSource.Factory()
            .setForceUseRtpTcp(true)
            .createMediaSource(
                MediaItem.fromUri(rtspUrl),
            )
        return ExoPlayer.Builder(context)
            .setLoadControl(defaultLoadControl)
            .build().apply {
            setMediaSource(mediaSource)
        }
    }

    /** The camera's Wi-Fi name and passphrase, from the app server (gemini_wifi). */
    @Provides
    fun provideWifiCredentialWebService(webService: WebService, deviceRepository: SyncRepository): CredentialsRefresher =
        CameraWifiCredentialWebService(webService, deviceRepository)

    /**
     * The !! turns a null system service into a NullPointerException when this is injected.
     * Unscoped, so each request looks the service up again.
     */
    @Provides
    fun provideConnectivityManager(@ApplicationContext context: Context): ConnectivityManager =
        context.getSystemService(ConnectivityManager::class.java)!!

    companion object
}
