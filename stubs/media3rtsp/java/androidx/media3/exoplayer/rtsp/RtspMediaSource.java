// Stand-in (stubs/media3rtsp): Media3's RTSP module (media3-exoplayer-rtsp) is not served, and the stream it would
// play comes from the dash cam's own Wi-Fi access point (rtsp://192.168.0.1:8554/road and /cabin), a device that is
// not here. This class keeps the module's name and the members the app calls (Factory.setForceUseRtpTcp,
// Factory.createMediaSource); its source never reaches a camera: preparing it fails as an unreachable camera does,
// so the player reports a source error and the live preview shows the camera as unavailable.
package androidx.media3.exoplayer.rtsp;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.upstream.Allocator;

import java.io.IOException;

public final class RtspMediaSource extends BaseMediaSource {

    public static final class Factory {
        private boolean forceUseRtpTcp;

        public Factory setForceUseRtpTcp(boolean forceUseRtpTcp) {
            this.forceUseRtpTcp = forceUseRtpTcp;
            return this;
        }

        public RtspMediaSource createMediaSource(MediaItem mediaItem) {
            return new RtspMediaSource(mediaItem, forceUseRtpTcp);
        }
    }

    private final MediaItem mediaItem;
    private final boolean forceUseRtpTcp;

    private RtspMediaSource(MediaItem mediaItem, boolean forceUseRtpTcp) {
        this.mediaItem = mediaItem;
        this.forceUseRtpTcp = forceUseRtpTcp;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        String uri = mediaItem.localConfiguration == null ? "" : String.valueOf(mediaItem.localConfiguration.uri);
        throw new IOException("no camera answers at " + uri + (forceUseRtpTcp ? " (RTP over TCP)" : ""));
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        throw new IllegalStateException("no camera stream");
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
    }

    @Override
    protected void releaseSourceInternal() {
    }
}
