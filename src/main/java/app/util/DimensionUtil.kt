package app.util

import android.content.res.Resources

object DimensionUtil {
    /** dp in pixels of the device's display, rounded down. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
