package com.velnero.widget.material.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DateFormatter
import java.util.Calendar
import java.util.Date
import com.velnero.widget.material.calendar.State as DayState

/**
 * A month calendar over a date range, seven days a row, each month under its title and the
 * week-days header. Days show the colours of their events (keyed by ISO date, yyyy-MM-dd); a tap
 * on a day in the range selects it and reports it to the start-selected listener.
 */
class CalendarPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val calendarAdapter = CalendarAdapter()
    private var entities: List<CalendarEntity> = emptyList()
    private var startDate: Date? = null
    private var endDate: Date? = null
    private var eventData: Map<String, List<Int>>? = null
    private var selectedDate: Date? = null
    private var onStartSelected: (Date, String) -> Unit = NoOpDateListener

    init {
        val grid = GridLayoutManager(context, 7)
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = entities.getOrNull(position)?.span ?: 1
        }
        layoutManager = grid
        adapter = calendarAdapter
        calendarAdapter.setClickListener { entity, _, _ ->
            if (entity is CalendarEntity.Day) {
                selectDate(entity.date)
                onStartSelected(entity.date, entity.prettyLabel)
            }
        }
    }

    fun setDateRange(start: Date, end: Date) {
        startDate = start
        endDate = end
        rebuild()
    }

    fun setEventData(eventData: Map<String, List<Int>>?) {
        this.eventData = eventData
        rebuild()
    }

    fun setOnStartSelectedListener(listener: (Date, String) -> Unit) {
        onStartSelected = listener
    }

    fun selectDate(date: Date) {
        selectedDate = date
        rebuild()
    }

    fun clearSelection() {
        selectedDate = null
        rebuild()
    }

    fun scrollToDate(date: Date) {
        val position = dayPosition(date)
        if (position >= 0) scrollToPosition(position)
    }

    /** While the sheet is dragged the calendar stops any fling of its own. */
    fun onSheetDragging() = stopScroll()

    /** Once the sheet is down the selected day (or today) is brought into view. */
    fun onSheetCollapsed() = scrollToDate(selectedDate ?: Date())

    /** The top of the selected day's row in this view, or 0 when none is selected or shown. */
    fun getSelectedY(): Float {
        val date = selectedDate ?: return 0f
        val view: View = layoutManager?.findViewByPosition(dayPosition(date)) ?: return 0f
        return view.y
    }

    private fun dayPosition(date: Date): Int =
        entities.indexOfFirst { it is CalendarEntity.Day && it.date.isSameDay(date) }

    private fun rebuild() {
        val start = startDate ?: return
        val end = endDate ?: return
        val list = ArrayList<CalendarEntity>()
        val month = Calendar.getInstance().apply { setToStartOfDay(start); set(Calendar.DAY_OF_MONTH, 1) }
        val last = Calendar.getInstance().apply { setToStartOfDay(end) }
        val first = Calendar.getInstance().apply { setToStartOfDay(start) }
        while (!month.after(last)) {
            list.add(CalendarEntity.Month(month.formatMonthYear()))
            list.add(CalendarEntity.Week)
            repeat(month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) { list.add(CalendarEntity.Empty) }
            val day = month.clone() as Calendar
            val monthNumber = month.get(Calendar.MONTH)
            while (day.get(Calendar.MONTH) == monthNumber) {
                val date = day.time
                val inRange = !day.before(first) && !day.after(last)
                val selected = selectedDate?.let { date.isSameDay(it) } == true
                list.add(
                    CalendarEntity.Day(
                        label = day.get(Calendar.DAY_OF_MONTH).toString(),
                        events = eventData?.get(DateFormatter.formatIsoDate(date.time)),
                        prettyLabel = day.formatDayWithMonthYear(),
                        date = date,
                        selection = if (selected) Selection.START else Selection.NONE,
                        state = if (inRange) DayState.WEEKDAY else DayState.DISABLED
                    )
                )
                day.add(Calendar.DAY_OF_MONTH, 1)
            }
            month.add(Calendar.MONTH, 1)
        }
        entities = list
        calendarAdapter.submitList(list)
    }
}
