/*
 * Callback that receives one Payload at a time.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.Payload;

public interface PayloadConsumer {
    void accept(Payload payload);
}
