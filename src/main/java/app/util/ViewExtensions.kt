package app.util

import android.content.Context
import android.os.SystemClock
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Keeps a view from taking a second tap too soon after one. */
object ClickDebouncer {
    /** Disables the view for [ms] milliseconds, then enables it again. */
    @JvmStatic
    fun debounce(view: View, ms: Long) {
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, ms)
    }

    @JvmStatic
    fun disable(view: View, ms: Long) = debounce(view, ms)

    /** Ignores taps on the view that come within [ms] milliseconds of the previous one. */
    @JvmStatic
    fun apply(view: View, ms: Int) = view.debounceClicks(ms)
}

/** Touches closer together than [ms] milliseconds after the first are dropped before the view sees them. */
fun View.debounceClicks(ms: Int) {
    var last = 0L
    setOnTouchListener { _, event ->
        if (event.actionMasked != android.view.MotionEvent.ACTION_DOWN) return@setOnTouchListener false
        val now = SystemClock.uptimeMillis()
        val tooSoon = last != 0L && now - last < ms
        if (!tooSoon) last = now
        tooSoon
    }
}

fun View.debounceClick(ms: Long) = ClickDebouncer.debounce(this, ms)

fun Context.getColorCompat(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

fun View.updateVisibility(visibility: Int) {
    if (this.visibility != visibility) this.visibility = visibility
}

fun Int.dpToPx(): Int = DimensionUtil.dpToPx(this)

/** Puts the drawable at the start of the text. */
fun android.widget.TextView.setIcon(context: Context, @androidx.annotation.DrawableRes icon: Int) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, icon), null, null, null)

fun android.widget.TextView.clearIcon() = setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)

/** Rounds the view's corners to [radius] pixels, clipping its content to them. */
fun View.setCornerRadius(radius: Int) {
    outlineProvider = object : android.view.ViewOutlineProvider() {
        override fun getOutline(view: View, outline: android.graphics.Outline) =
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
    }
    clipToOutline = true
}
