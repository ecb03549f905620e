package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.ByteArrayWithRange;
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunkWithRange;

import java.io.IOException;

public interface FileHandle {

    /**
     * Reads the bytes for one chunk's range and reports read failures as IOException.
     */
    ByteArrayWithRange pack(UploadChunkWithRange uploadChunkWithRange) throws IOException;
}
