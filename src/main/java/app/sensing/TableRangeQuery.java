package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableRange;
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableWithSessionInfo;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface TableRangeQuery {

    /**
     * Suspending lookup for one table together with its session info.
     */
    default Object query(TableWithSessionInfo tableWithSessionInfo, Continuation<? super List<TableRange>> continuation) { return buildTableRanges(tableWithSessionInfo, continuation); }

    /**
     * The id ranges of the table's rows to upload, each at most one upload chunk long.
     */
    Object buildTableRanges(TableWithSessionInfo info, Continuation<? super List<TableRange>> continuation);
}
