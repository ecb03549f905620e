/*
 * A decoder input buffer, with 1 passed to the superclass constructor, that also carries a public
 * timeUs value set by its users.
 */
package app.metadata;

import androidx.media3.decoder.DecoderInputBuffer;

public final class MetadataInputBuffer extends DecoderInputBuffer {
    public long timeUs;

    public MetadataInputBuffer() {
        super(1);
    }
}
