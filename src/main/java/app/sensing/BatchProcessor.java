/*
 * Interface whose default process forwards the raw list and continuation unchanged to upload, so
 * implementers need only supply upload.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface BatchProcessor {
  default Object process(List items, Continuation continuation) { return upload(items, continuation); }

  /**
   * Sends the heartbeats to the backend.
   */
  Object upload(List<HeartbeatData> heartbeats, Continuation continuation);
}
