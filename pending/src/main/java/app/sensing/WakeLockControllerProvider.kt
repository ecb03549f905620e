package app.sensing

import nb.a_2
import ya.c_2
import ya.e_2

class WakeLockControllerProvider(private val wakeLockControllerProvider: a_2<WakeLockHandle>) : c_2<WakeLockController> {
  /**
   * Each call resolves a fresh handle from the injected provider.
   */
  override fun get(): WakeLockController {
    return e_2.d(wakeLockControllerProvider.get())
  }
}
