/*
 * Dagger factory that looks up the WindowManager system service from the Context, returning null
 * instead of throwing.
 */
package app.sensing

import android.content.Context
import android.view.WindowManager
import dagger.internal.Factory

class WindowManagerProvider (
    private val telephoneWrapper: Factory<Context>,
) : Factory<WindowManager> {
    override fun get(): WindowManager? {
        val telephone = telephoneWrapper.get()
        return telephone.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
    }
}
