/*
 * Base class for metadata decoders. decode uses Checks to require buffer data that starts at
 * position 0 in a backing array with offset 0, then hands the input buffer and its data to the
 * subclass's decodeBuffer.
 */
package app.metadata;

import androidx.media3.common.Metadata;

import java.nio.ByteBuffer;

import app.util.Checks;

public abstract class BaseMetadataDecoder implements MetadataDecoder {
    @Override
    public final Metadata decode(MetadataInputBuffer metadataInputBuffer) {
        ByteBuffer byteBuffer = (ByteBuffer) Checks.checkNotNull(metadataInputBuffer.data);
        Checks.checkArgument(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0);
        return decodeBuffer(metadataInputBuffer, byteBuffer);
    }

    protected abstract Metadata decodeBuffer(MetadataInputBuffer metadataInputBuffer, ByteBuffer byteBuffer);
}
