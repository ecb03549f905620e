/*
 * Implements Marker around a SensorManager and a SensorMarker, keeping an insertion-ordered map
 * from sensor listeners to integers.
 */
package app.sensing

import android.hardware.SensorEventListener
import android.hardware.SensorManager
import java.util.LinkedHashMap

class FakeSensorRegistry(
    private val sensorManager: SensorManager,
    private val fakeSensorEventProvider: SensorMarker,
    ) : Marker {

    private val registeredListeners= LinkedHashMap<SensorEventListener, Int>()

}
