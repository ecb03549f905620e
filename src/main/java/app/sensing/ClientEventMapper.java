/*
 * Maps a ClientEventData type value to a ClientEventData object.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData;

public interface ClientEventMapper {
    ClientEventData map(ClientEventData.Companion.Type type);
}
