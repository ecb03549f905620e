package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

/** A stored heartbeat, as the heartbeat API sends it. */
typealias Heartbeat = HeartbeatData
