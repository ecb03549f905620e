/*
 * Extends the common sensor DAO contract with a varargs insert for significant-motion records.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData;

public interface SignificantMotionDao2 extends SensorDataDao {
    void insertSignificantMotion(SignificantMotionData... data);
}
