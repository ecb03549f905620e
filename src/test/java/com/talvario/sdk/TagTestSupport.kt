package com.talvario.sdk

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * A phone that can record trips with a tag: Bluetooth on, the Bluetooth and location permissions
 * granted, location on.
 */
fun phoneReadyForTags(context: Context) {
    val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    shadowOf(adapter).setEnabled(true)
    shadowOf(context as Application).grantPermissions(
        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    )
    val location = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(location).setLocationEnabled(true)
    shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
}

/**
 * Lets time pass on the looper clocks, a tenth of a second at a time (so the tag's samples and the
 * SDK's timers interleave as they would), until the condition holds.
 */
fun runUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "no $what within 30 s" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }
}
