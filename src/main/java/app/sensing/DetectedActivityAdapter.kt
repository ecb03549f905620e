/*
 * Exposes a DetectedActivity as a SizeProvider: width returns its confidence and height its
 * activity type.
 */
package app.sensing

import com.google.android.gms.location.DetectedActivity

class DetectedActivityAdapter constructor(
    private val src: DetectedActivity
) : SizeProvider {
    override fun width(): Int {
        return src.getConfidence()
    }

    override fun height(): Int {
        return src.getType()
    }
}
