package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.recording.pablo.Pablo

/**
 * A sample that is also fed to Pablo.
 */
interface DownSampled {
    fun downSample(downSampler: Pablo)
}
