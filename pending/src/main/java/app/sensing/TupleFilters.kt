/*
 * Defines a start-delay filter whose predicate holds for every tuple except StateChangeTuple
 * instances.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.StateChangeTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

val stateChangeFilter = DelayUntilStartConfig { tuple: Tuple -> tuple !is StateChangeTuple }
