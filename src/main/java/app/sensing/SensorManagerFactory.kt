package app.sensing

import android.content.Context
import android.hardware.SensorManager
import dagger.internal.Factory

/** The phone's SensorManager, as the other system service providers get theirs. */
class SensorManagerFactory(private val contextProvider: Factory<Context>) : Factory<SensorManager> {
    override fun get(): SensorManager = contextProvider.get().getSystemService(SensorManager::class.java)!!
}
