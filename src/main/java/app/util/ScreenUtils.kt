package app.util

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.fragment.app.Fragment

/** Screen size and orientation for a fragment's activity. */
object ScreenUtils {
    @JvmStatic
    fun getScreenHeight(fragment: Fragment): Int = fragment.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getScreenWidth(fragment: Fragment): Int = fragment.resources.displayMetrics.widthPixels

    /** Turns the activity to landscape when it is in portrait, and back to portrait otherwise. */
    @JvmStatic
    fun toggleOrientation(fragment: Fragment) {
        val activity = fragment.requireActivity()
        activity.requestedOrientation =
            if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
    }
}
