/*
 * Suspend API for HeartbeatData: flushPending resumes with a list of heartbeats, and uploadBatch
 * takes such a list.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SensorBatchUploader {
  Object flushPending(final Continuation<? super List<HeartbeatData>> continuation);

  Object uploadBatch(final List<HeartbeatData> batch, final Continuation continuation);
}
