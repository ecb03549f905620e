/*
 * Drives a three-row list for choosing a start date, a time of day and a duration, which `mItems`
 * holds as strings at indexes 0, 1 and 2. Each row's panel shows a `CalendarView`, `TimePicker` or
 * `NumberPicker`, chosen by the item's `destId` and `detail`. Picker listeners write straight into
 * the shared `mItems`, after `computeStatusFor` checks the resulting start and end against
 * `minDate`..`maxDate`. Accepted changes are reported to `updateTimeListener` with the row
 * position; a rejected choice is replaced by `minTime`, the current time plus a minute, or a start
 * ending at `maxDate`.
 */
package com.talvario.gemini.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemBinding
import app.util.DateFormatter
import com.talvario.gemini.DeviceUtils
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.response.StringListItem
import com.talvario.gemini.ui.ItemSelectionListener
import java.text.DateFormatSymbols
import java.util.Date
import java.util.Locale

class TimeOptionAdapter(
    private val updateTimeListener: ItemSelectionListener,
    private val mItems: List<StringListItem>,
    private val values: Array<String>,
    private val minTime: String,
    private val minDate: Long,
    private val maxDate: Long,
    private val useStoredTime: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * One minute in milliseconds (60,000), used to turn a duration in minutes into a time
         * span.
         */
        private const val MINUTE_TO_MILLIS = 60 * 1000L
        /**
         * Status codes returned by `computeStatusFor`, describing where the start and end of a
         * candidate booking fall relative to `minDate` and `maxDate`.
         */
        private const val WITHIN = 0
        private const val BEFORE = 1
        private const val AFTER = 2
        private const val EXTENDS = 3
        private const val OUTSIDE = 4
    }

    /**
     * Replaces slot `modifiedIndex` (0 date, 1 time, 2 duration) with the candidate text and keeps
     * the other two from `mItems`. The duration is the first space-separated token read as
     * minutes, so "30 min" gives 30 and an end 1,800,000 ms after the start. A first token that is
     * not an integer throws.
     */
    private fun computeStatusFor(time: String, modifiedIndex: Int): Int {
        var date = mItems[0].value
        var timeOfDay = mItems[1].value
        var dur = mItems[2].value
        when (modifiedIndex) {
            0 -> {
                date = time
                dur = mItems[2].value
            }
            1 -> {
                date = mItems[0].value
                timeOfDay = time
                dur = mItems[2].value
            }
            2 -> {
                date = mItems[0].value
                dur = time
            }
        }
        val duration = dur.split(" ")[0].toInt()
        val dateTime = "$date $timeOfDay"
        // If the combined text cannot be parsed, the start is taken as `minDate`, so only the
        // duration decides the status.
        var startTime = DateFormatter.parseDateTime(dateTime)?.time ?: minDate
        val endTime = startTime + duration * MINUTE_TO_MILLIS
        // Cases are tested in order, so a boundary value matches the first case that holds; a
        // start equal to `minDate` with an end equal to `maxDate` counts as `WITHIN`.
        return when {
            (startTime >= minDate) && endTime <= maxDate -> WITHIN
            (startTime >= minDate) && endTime >= maxDate -> BEFORE
            (startTime <= minDate) && endTime <= maxDate -> AFTER
            (startTime <= minDate) && endTime >= maxDate -> EXTENDS
            else -> OUTSIDE
        }
    }

    /**
     * Expects "hour:minute" in 24-hour form; an empty string leaves the picker as it is, text
     * without a colon fails the destructuring, and non-numeric parts throw
     * `NumberFormatException`.
     */
    private fun setPickerTime(picker: TimePicker, time: String){
        if(time.isNotEmpty()) {
            val (hour, minute) = time.split(":").toTypedArray()
            picker.hour = hour.toInt()
            picker.minute = minute.toInt()
        }
    }

    inner class TimeOptionViewHolder(view: ListItemBinding) : AdapterViewHolder(view.root) {

        private val titleView: TextView by lazy { view.title }
        private val arrowView: ImageView by lazy { view.imageView }
        private val valueView: TextView by lazy { view.value }
        private val calendarView: CalendarView by lazy { view.calendarView }
        private val timePicker: TimePicker by lazy { view.simpleTimePicker }
        private val numberPicker: NumberPicker by lazy { view.numberPicker }
        private val panelView: View by lazy { view.itemView }

        /**
         * Every bind first hides all three pickers, then shows at most one. `destId` 1 opens the
         * panel and 0 closes it, while `detail` 1, 2 and 3 select the calendar, time and number
         * picker. Listeners are set again on each bind, replacing those from an earlier row.
         */
        fun bind(item: StringListItem) {
            calendarView.minDate = minDate
            calendarView.maxDate = maxDate
            calendarView.visibility = View.GONE
            timePicker.visibility = View.GONE
            numberPicker.visibility = View.GONE
            // English locales get a 12-hour picker; all others get a 24-hour one.
            if (DeviceUtils.isEnglishLocale()) {
                timePicker.setIs24HourView(false)
            } else {
                timePicker.setIs24HourView(true)
            }
            valueView.text = item.value
            // 0 hides the title but keeps its space, -1 falls back to the spannable title
            when (item.title) {
                0 -> titleView.visibility = View.INVISIBLE
                -1 -> if (item.spannableTitle != null) {
                    titleView.setText(item.spannableTitle, TextView.BufferType.SPANNABLE)
                    titleView.visibility = View.VISIBLE
                } else {
                    titleView.visibility = View.GONE
                }
                else -> {
                    titleView.setText(item.title)
                    titleView.visibility = View.VISIBLE
                }
            }
            if (item.destId == 0 && item.detail == 1) {
                calendarView.visibility = View.GONE
                panelView.visibility = View.GONE
            } else if (item.destId == 1 && item.detail == 1) {
                calendarView.visibility = View.VISIBLE
                // The calendar opens on the date stored in row 0, whichever row is bound.
                val initialDate = DateFormatter.parseDateToMillis(mItems[0].value)
                calendarView.date = initialDate
                panelView.visibility = View.VISIBLE
            } else if (item.destId == 0 && item.detail == 2) {
                timePicker.visibility = View.GONE
                panelView.visibility = View.GONE
            } else if (item.destId == 1 && item.detail == 2) {
                timePicker.visibility = View.VISIBLE
                // Row 1 stores 12-hour text, so it is converted to 24-hour form before it is split
                // into picker fields.
                setPickerTime(timePicker, DateFormatter.toTwentyFourHour(mItems[1].value))
                panelView.visibility = View.VISIBLE
            } else if (item.destId == 0 && item.detail == 3) {
                numberPicker.visibility = View.GONE
                panelView.visibility = View.GONE
            } else if (item.destId == 1 && item.detail == 3) {
                numberPicker.visibility = View.VISIBLE
                numberPicker.maxValue = values.size - 1
                numberPicker.value = values.indexOf(mItems[2].value)
                panelView.visibility = View.VISIBLE
            } else {
                calendarView.visibility = View.GONE
                panelView.visibility = View.GONE
                timePicker.visibility = View.GONE
                numberPicker.visibility = View.GONE
            }
            // `month` is zero-based, so month 2 and day 5 build "March 5, " followed by the year,
            // with US month names regardless of device locale.
            calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
                val date = "$dayOfMonth, $year"
                val months = DateFormatSymbols(Locale.US).months
                if (month in 0..11) {
                    val currentDate = "${months[month]} $date"
                    val tempStatus =
                        computeStatusFor(currentDate, 0)
                    if (tempStatus == WITHIN) {
                        mItems[0].value = currentDate
                        valueView.text = mItems[0].value
                        updateTimeListener.onItemSelected(adapterPosition)
                    } else {
                        // An out-of-range date is still stored, but the duration falls back to the
                        // first option and the time to `minTime` or one minute from now. The
                        // listener is not notified on this path.
                        mItems[2].value = values[0]
                        if (useStoredTime) {
                            mItems[1].value = minTime
                        } else {
                            mItems[1].value = DateFormatter.formatDateTimeWithOffset(
                                Date().time,
                                MINUTE_TO_MILLIS
                            ).first ?: ""
                        }
                        mItems[0].value = currentDate
                        valueView.text = mItems[0].value
                        // Rebinds positions 1 and 2 so the time and duration rows show the reset
                        // values.
                        notifyItemRangeChanged(1, 2) // refresh the time and duration rows
                    }
                }
            }
            // `hour` and `minute` arrive unpadded in 24-hour form, such as "9:5", and are
            // converted to the 12-hour text row 1 stores before the range check.
            timePicker.setOnTimeChangedListener { _, hour, minute ->
                val time = "$hour:$minute"
                val formatted = DateFormatter.to12HourTime(time)
                when (computeStatusFor(formatted, 1)) {
                    WITHIN -> {
                        mItems[1].value = formatted
                        valueView.text = mItems[1].value
                        updateTimeListener.onItemSelected(adapterPosition)
                    }
                    // The end would pass `maxDate`, so the start is moved to `maxDate` minus the
                    // duration; for 30 minutes that is 1,800,000 ms earlier. The picker is reset
                    // to match and the listener is not called.
                    BEFORE -> {
                        val dur = mItems[2].value
                        val duration = dur.split(" ")[0].toInt()
                        mItems[1].value = DateFormatter.formatDateTimeWithOffset(
                            maxDate - duration * MINUTE_TO_MILLIS,
                            0
                        ).first ?: ""
                        valueView.text = mItems[1].value
                        setPickerTime(timePicker, DateFormatter.toTwentyFourHour(mItems[1].value))
                    }
                    // The start falls before `minDate`, so the time snaps to `minTime`.
                    AFTER -> {
                        mItems[1].value = minTime
                        valueView.text = mItems[1].value
                        setPickerTime(timePicker, DateFormatter.toTwentyFourHour(mItems[1].value))
                    }
                    // Handled like `AFTER`: the start also falls before `minDate`, so the time
                    // snaps to `minTime`.
                    EXTENDS -> {
                        mItems[1].value = minTime
                        valueView.text = mItems[1].value
                        setPickerTime(timePicker, DateFormatter.toTwentyFourHour(mItems[1].value))
                    }
                    else -> {
                        // Any other status just returns the picker to the stored time.
                        setPickerTime(timePicker, DateFormatter.toTwentyFourHour(mItems[1].value))
                    }
                }
            }
            // Picker values are indexes into `values`, with `displayedValues` supplying the
            // labels, and scrolling wraps from the last option to the first.
            numberPicker.minValue = 0
            numberPicker.maxValue = values.size - 1
            numberPicker.displayedValues = values
            numberPicker.wrapSelectorWheel = true
            // Duration changes skip `computeStatusFor`; the label is stored and reported directly.
            numberPicker.setOnValueChangedListener { _, _, newVal ->
                val newValue = values[newVal]
                mItems[2].value = newValue
                updateTimeListener.onItemSelected(adapterPosition)
                valueView.text = mItems[2].value
            }
            // Every row shows the right arrow, whatever its contents.
            arrowView.setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_24)
            arrowView.visibility = View.VISIBLE
        }
    }

    /**
     * Only `TimeOptionViewHolder` can be bound; any other holder type throws.
     */
    fun bindItem(holder: AdapterViewHolder, position: Int) {
        val item = mItems[position]
        when (holder) {
            is TimeOptionViewHolder -> holder.bind(item)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * There is one row layout, so `viewType` is ignored and every holder is a
     * `TimeOptionViewHolder`.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AdapterViewHolder {
        val itemBinding =
            ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TimeOptionViewHolder(itemBinding)
    }

    override fun getItemCount() = mItems.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because `onCreateViewHolder` only creates `AdapterViewHolder` instances.
        bindItem(holder as AdapterViewHolder, position)
    }
}
