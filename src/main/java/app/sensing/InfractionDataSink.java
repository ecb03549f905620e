package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData;

/**
 * Accepts any number of InfractionData rows per call.
 */
public interface InfractionDataSink extends SensorDataDao {
    void insert(InfractionData... infractionDataArr);
}
