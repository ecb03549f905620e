/*
 * Checks RecordedLocationData's distance measure against Android's own Location.distanceBetween,
 * and which flag properties a flags value of 5 turns on.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import android.location.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordedLocationDataTest {
    /**
     * Every value but the coordinates and flags is fixed, so distances depend on latitude and
     * longitude alone.
     */
    private fun fix(latitude: Double, longitude: Double, flags: Int = 0) = RecordedLocationData(
        flags, 35.0, 5f, 90f, latitude, longitude, 13.9f, "gps", 1_000_000L, 1_000L, 3f, 0.5f, 2f
    )

    @Test
    fun aRecordedFixMeasuresTheDistanceToAnotherOnTheEllipsoid() {
        val expected = FloatArray(1)
        // distanceBetween writes the distance in metres into the first array slot. The recorded
        // fix may differ from it by up to 1 m.
        Location.distanceBetween(52.52, 13.405, 48.8566, 2.3522, expected)
        assertEquals(expected[0], fix(52.52, 13.405).distanceTo(fix(48.8566, 2.3522)), 1f)
        // The same point gives exactly 0, with no tolerance.
        assertEquals(0f, fix(52.52, 13.405).distanceTo(fix(52.52, 13.405)), 0f)
    }

    @Test
    fun theFlagsSayWhichValuesTheFixHas() {
        // 5 is 1 + 4, two set bits. The test expects locked and valid true, and online and
        // calibrated false.
        val altitudeAndBearing = fix(52.52, 13.405, flags = 5)
        assertTrue(altitudeAndBearing.isLocked)
        assertTrue(altitudeAndBearing.isValid)
        assertFalse(altitudeAndBearing.isOnline)
        assertFalse(altitudeAndBearing.isCalibrated)
    }
}
