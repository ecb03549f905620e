package text

import android.widget.TextView
import app.util.clearIcon

/** Takes back what the live preview's unavailable state puts on a status text: its retry icon. */
fun resetTextStyle(view: TextView) = view.clearIcon()
