package com.velnero.widget.material.calendar

/** The kinds of rows the calendar shows, by adapter view type (the ordinal). */
enum class ViewType { MONTH, WEEK, DAY, EMPTY }

/** How a day takes part in the selection. */
enum class Selection { NONE, START }

/** Days inside the picker's range are WEEKDAY; days outside it are DISABLED and cannot be picked. */
enum class State { WEEKDAY, DISABLED }
