/*
 * Tells DiffUtil how two lists of CalendarEntity differ. Two entries count as the same item
 * whenever they share a class, so any old Day and new Day match, and differences between them
 * surface as content changes.
 */
package com.velnero.widget.material.calendar

import androidx.recyclerview.widget.DiffUtil
import com.velnero.widget.material.calendar.CalendarEntity.Day

class CalendarDiffCallback(
    private val oldList: List<CalendarEntity>,
    private val newList: List<CalendarEntity>
) : DiffUtil.Callback() {

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Days compare selection, isRange, events and the calendar day of date. Label, prettyLabel
        // and state are not compared, and two dates hours apart on the same day count as equal.
        return if (oldList[oldItemPosition] is Day && newList[newItemPosition] is Day) {
            val oldEV = oldList[oldItemPosition]
            val newEV = newList[newItemPosition]
            var same = false;
            if (oldEV is Day && newEV is Day) {
                same = oldEV.selection == newEV.selection
                        && oldEV.isRange == newEV.isRange
                        && oldEV.events == newEV.events
                        && oldEV.date.isSameDay(newEV.date)
            }
            same
        } else {
            // Month, Week and Empty always carry Selection.NONE, so entries of these types also
            // compare by equality to catch changed labels.
            oldList[oldItemPosition].entitySelection == newList[newItemPosition].entitySelection
                    && oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    /**
     * For example, a Day replaced by Empty fails this check, so DiffUtil reports a removal and an
     * insertion rather than a change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int):
            Boolean = oldList[oldItemPosition].javaClass == newList[newItemPosition].javaClass
}
