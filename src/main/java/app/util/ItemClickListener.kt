package app.util

import android.view.View

/** Told which row of a list was tapped. */
interface ItemClickListener {
    fun onItemClick(position: Int, view: View)
}
