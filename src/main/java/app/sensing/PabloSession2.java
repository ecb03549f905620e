/*
 * Session handle exposing a getter, a listener setter taking a SensorConfig, and release().
 */
package app.sensing;

import com.dratetec.recording.pablo.Pablo;

public interface PabloSession2 {
    Pablo getPablo();

    void release();

    void setListener(SensorConfig sensorConfig);
}
