/*
 * Suspending upload of a TableRange whose Continuation receives a DataRange result.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.DataRange;
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableRange;

import kotlin.coroutines.Continuation;

public interface RangeUploader {
    Object uploadRange(TableRange tableRange, Continuation<? super DataRange> continuation);
}
