/*
 * Binds the calendar list's four kinds of rows: a month title, the week-day header, blank leading
 * cells and days. Each bind casts the item to the entity subtype its row expects, so the adapter
 * must pair each view type with the matching entity. Only the day holder uses the click callback,
 * and it reports its own size after layout through onMeasured.
 */
package com.velnero.widget.material.calendar

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import app.calendar.binding.EventBinding
import app.calendar.binding.FooterBinding
import app.calendar.binding.RowBinding
import app.calendar.binding.TitleBinding

/** A month's title row. */
class MonthViewHolder(private val binding: TitleBinding) : CalendarViewHolder(binding.root) {
    override fun bind(item: CalendarEntity, clickListener: (CalendarEntity, Int, View) -> Unit) {
        // A non-Month item reaching this holder makes the cast throw ClassCastException.
        binding.titleView.text = (item as CalendarEntity.Month).label
    }
}

/** The week-days header row. */
class WeekViewHolder(binding: FooterBinding) : CalendarViewHolder(binding.root) {
    override fun bind(item: CalendarEntity, clickListener: (CalendarEntity, Int, View) -> Unit) = Unit
}

/** A blank cell before a month's first day. */
class EmptyViewHolder(binding: RowBinding) : CalendarViewHolder(binding.root) {
    override fun bind(item: CalendarEntity, clickListener: (CalendarEntity, Int, View) -> Unit) = Unit
}

/**
 * A day: its number, up to three event dots and, when selected, a round background. Its measured
 * size is reported to [onMeasured] (height, width).
 */
class DayViewHolder(
    private val binding: EventBinding,
    private val onMeasured: (Float, Float) -> Unit
) : CalendarViewHolder(binding.root) {
    override fun bind(item: CalendarEntity, clickListener: (CalendarEntity, Int, View) -> Unit) {
        val day = item as CalendarEntity.Day
        itemView.tag = "vDayLayout"
        binding.titleView.text = day.label
        binding.titleView.contentDescription = day.prettyLabel
        binding.eventView.setColors(day.events)
        // Disabled days stay visible but are dimmed to 30% opacity.
        itemView.alpha = if (day.state == State.DISABLED) 0.3f else 1f
        itemView.background = if (day.selection == Selection.NONE) null else GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // WHITE is 0xFFFFFFFF, so masking it with 0x40FFFFFF leaves white with alpha 0x40,
            // about 25% opacity.
            setColor(Color.WHITE and 0x40FFFFFF)
        }
        itemView.setOnClickListener { view ->
            if (day.state != State.DISABLED) clickListener(day, bindingAdapterPosition, view)
        }
        // Posting defers the read until after layout; read during bind, a newly created view would
        // still report a height and width of zero.
        itemView.post { onMeasured(itemView.height.toFloat(), itemView.width.toFloat()) }
    }
}
