/*
 * Feeds a RecyclerView from a list of CalendarEntity. Each entry's viewType picks which binding is
 * inflated and which holder wraps it. Binding then passes the entry and the shared click listener
 * to that holder. New lists arrive through submitList, which diffs them against the current
 * entries with CalendarDiffCallback before replacing them.
 */
package com.velnero.widget.material.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.calendar.binding.EventBinding
import app.calendar.binding.FooterBinding
import app.calendar.binding.RowBinding
import app.calendar.binding.TitleBinding

class CalendarAdapter : RecyclerView.Adapter<CalendarViewHolder>() {

    /**
     * Current entries, replaced only in submitList and read by position for the count, view types
     * and binding.
     */
    private val items = mutableListOf<CalendarEntity>()
    /**
     * Starts as a no-op, so holders always receive a callable listener even before
     * setClickListener is called.
     */
    private var clickListener: (CalendarEntity, Int, View) -> Unit = NoOpItemClickListener

    // Dimensions for each child widget
    var cellWidth: Float = 0f

    var cellHeight: Float = 0f

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            ViewType.MONTH.ordinal -> {
                val binding = TitleBinding.inflate(inflater, parent, false)
                MonthViewHolder(binding)
            }
            ViewType.WEEK.ordinal -> {
                val binding = FooterBinding.inflate(inflater, parent, false)
                WeekViewHolder(binding)
            }
            ViewType.DAY.ordinal -> {
                val binding = EventBinding.inflate(inflater, parent, false)
                // Each day holder reports a height and width through this lambda, so the fields
                // hold the values from the latest holder to report and stay 0 until one does.
                DayViewHolder(binding) { height, width ->
                    cellHeight = height
                    cellWidth = width
                }
            }
            else -> {
                // EMPTY, and any view type value not matched above, gets the row binding.
                val binding = RowBinding.inflate(inflater, parent, false)
                EmptyViewHolder(binding)
            }
        }
    }

    /**
     * Serializes concurrent calls. The diff is computed against items before they are cleared, and
     * dispatched only once items holds newData, so rebinding reads the new entries.
     */
    @Synchronized
    fun submitList(newData: List<CalendarEntity>) {
        val diffCallback = CalendarDiffCallback(items, newData)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        items.addAll(newData)
        diffResult.dispatchUpdatesTo(this)
    }

    fun setClickListener(listener: (CalendarEntity, Int, View) -> Unit) {
        this.clickListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) = holder.bindItem(position)

    private fun CalendarViewHolder.bindItem(position: Int) {
        this.bind(
                items[position],
                clickListener
        )
    }

    /**
     * Shared default listener whose invoke ignores all three arguments.
     */
    private object NoOpItemClickListener : (CalendarEntity, Int, View) -> Unit {
        override fun invoke(p1: CalendarEntity, p2: Int, p3: View) {}
    }
}
