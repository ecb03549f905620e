package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model.TickFilePurgeScope;

public interface PurgeScopeHandler {

    /**
     * The result is returned as Object; callers cast it themselves.
     */
    Object purge(TickFilePurgeScope tickFilePurgeScope, kotlin.coroutines.d_2 data);
}
