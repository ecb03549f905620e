package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableRange;
import java.util.List;

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableWithSessionInfo;

import kotlin.coroutines.Continuation;

public interface TableRangeQuery {

    /**
     * Suspending lookup for one table together with its session info.
     */
    Object query(TableWithSessionInfo tableWithSessionInfo, Continuation<? super List<TableRange>> continuation);
}
