/*
 * Turns the contents of a metadata input buffer into a media3 Metadata object.
 */
package app.metadata;

import androidx.media3.common.Metadata;

public interface MetadataDecoder {
    Metadata decode(MetadataInputBuffer metadataInputBuffer);
}
