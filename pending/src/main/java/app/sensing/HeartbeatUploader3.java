package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData;

import java.util.List;

public interface HeartbeatUploader3 extends SensorDataDao {

    Object uploadHeartbeats(List list, HeartbeatUploadState state);

    Object loadHeartbeats(HeartbeatLoadState state);

    /**
     * Called with no arguments, this receives a zero-length array, not null.
     */
    void saveHeartbeats(HeartbeatData... heartbeatDataArr);
}
