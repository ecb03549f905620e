/*
 * Provides one application-wide ExoPlayer that already holds a fixed remote video, as the
 * unqualified ExoPlayer binding, separate from the named live-preview players.
 */
package app.di

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class VimeoPlayerModule {

    @Provides
    @Singleton
    fun buildVimeoPlayer(
            @ApplicationContext context: Context
    ): ExoPlayer {
        // Player preloaded with a fixed Vimeo video file.
        val player = ExoPlayer.Builder(context).build()
        val mediaItem = MediaItem.fromUri("https://player.vimeo.com/progressive_redirect/playback/973211095/rendition/1080p/file.mp4?loc=external&log_user=0&signature=VIMEO_SIGNATURE_PLACEHOLDER")
        // setMediaItem only queues the item; nothing is fetched until a holder calls prepare.
        player.setMediaItem(mediaItem)
        return player
    }

    companion object
}
