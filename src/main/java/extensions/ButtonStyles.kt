package extensions

import android.content.Context
import android.widget.Button
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.util.ColorResolver
import app.util.clearIcon
import app.util.setIcon

/** The color of the resource in the context's theme. */
fun resolveColor(context: Context, @ColorRes color: Int): Int = ColorResolver.resolveColor(context, color)

/** Puts the drawable at the start of the button's text. */
fun setButtonIcon(button: Button, context: Context, @DrawableRes icon: Int) = button.setIcon(context, icon)

fun clearButtonIcon(button: Button) = button.clearIcon()
