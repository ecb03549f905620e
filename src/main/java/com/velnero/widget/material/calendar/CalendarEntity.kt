/*
 * Models the entries the calendar adapter shows, each fixing its span, its holder-selecting
 * viewType and its selection.
 */
package com.velnero.widget.material.calendar

import java.util.Date

/**
 * Day spans 1 and carries its own selection. Month and Week span 7, Empty spans 1, and all three
 * use Selection.NONE.
 */
sealed class CalendarEntity(
    val span: Int,
    val viewType: Int,
    val entitySelection: Selection
) {

    /**
     * Day model
     */
    data class Day(
        val label: String,
        val events: List<Int>?,
        val prettyLabel: String,
        val date: Date,
        val selection: Selection = Selection.NONE,
        val state: State = State.WEEKDAY,
        val isRange: Boolean = false
    ) : CalendarEntity(1, ViewType.DAY.ordinal, selection)

    /**
     * Month title model
     */
    data class Month(val label: String) : CalendarEntity(7, ViewType.MONTH.ordinal, Selection.NONE)

    /**
     * Week model
     */
    object Week : CalendarEntity(7, ViewType.WEEK.ordinal, Selection.NONE)

    /**
     * Just a placeholder entity for underfilled columns
     */
    object Empty : CalendarEntity(
        1,
        ViewType.EMPTY.ordinal,
        Selection.NONE
    )
}
