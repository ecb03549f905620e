/*
 * Common base that lets the adapter bind every entry kind alike.
 */
package com.velnero.widget.material.calendar

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CalendarViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Receives the entry and the adapter's click listener.
     */
    abstract fun bind(
        item: CalendarEntity,
        clickListener: (CalendarEntity, Int, View) -> Unit
    )
}
