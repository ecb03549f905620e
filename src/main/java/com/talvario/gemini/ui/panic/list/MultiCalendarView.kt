/*
 * Pairs a vertical calendar with a horizontal strip of one-week pickers covering the last 90 days,
 * keeps their selection in step, and ties their look to a bottom sheet. At construction the range
 * is split into Sunday-to-Saturday weeks in dateRanges, one adapter page per week. A pick in
 * either view goes through setSelectedDate, which drops same-day repeats and then calls the
 * listener, so setOnDateSelectionListener must run before the first pick.
 * setUpWithBottomSheetBehavior then fades and shrinks the vertical calendar as the sheet slides,
 * placing the week strip at the selected row.
 */
package com.talvario.gemini.ui.panic.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.PagerSnapHelper
import com.talvario.gemini.adapter.AdapterViewHolder
import com.velnero.widget.material.calendar.CalendarPicker
import com.velnero.widget.material.calendar.isSameDay
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.binding.ItemCalendarWeekBinding
import app.ui.binding.LayoutCalendarBinding
import app.util.DimensionUtil
import java.util.Calendar
import java.util.Date

class MultiCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each Pair holds the first and last day of one week, and a pair's index is its adapter
     * position in the horizontal strip, which findRangeIndex relies on.
     */
    private val dateRanges = ArrayList<Pair<Date, Date>>()
    private val binding = LayoutCalendarBinding.inflate(LayoutInflater.from(context), this, true)
    private val verticalCalendar = binding.verticalCalendarView
    private val horizontalRecycler = binding.horizontalRecyclerView
    private var dateAdapter: DateAdapter? = null
    private var selectedDate: Date? = null
    /**
     * This is public and writable. setSelectedDate sets it to true and clearSelection sets it to
     * false, and onSlide only moves and shows the week strip while it is true.
     */
    var dateSelected = false
    /**
     * If this is read in setSelectedDate before setOnDateSelectionListener has assigned it, Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var callback: (Date) -> Unit
    fun getMultiCalendarViewBinding() = binding
    /**
     * JvmName is needed because this property's default JVM getter would be named
     * getMultiCalendarViewBinding, clashing with the function above; both return the same binding.
     */
    val multiCalendarViewBinding: LayoutCalendarBinding
        @JvmName("multiCalendarViewBindingValue") get() = binding

    fun isDateSelected(): Boolean = dateSelected

    init {
        // The snap helper makes a horizontal swipe settle on exactly one week page.
        PagerSnapHelper().attachToRecyclerView(horizontalRecycler)
        (verticalCalendar.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val startCal = Calendar.getInstance()
        val endDate = Date()
        startCal.time = endDate
        // number of days you show, minus 1
        startCal.add(Calendar.DAY_OF_MONTH, -89)
        val start = startCal.time
        verticalCalendar.setDateRange(start, endDate)
        populateDateRanges(start, endDate)
        // A day picked in the week strip is mirrored into the vertical calendar and then recorded
        // through setSelectedDate.
        dateAdapter = DateAdapter(dateRanges) { position, date ->
            verticalCalendar.selectDate(date)
            setSelectedDate(date)
        }
        horizontalRecycler.adapter = dateAdapter
        verticalCalendar.setOnStartSelectedListener { date, _ ->
            val position = findRangeIndex(date)
            // This is posted so the adapter rebinds after the current selection callback has
            // returned; selectDate triggers notifyDataSetChanged.
            horizontalRecycler.post {
                dateAdapter?.selectDate(position, date)
            }
            // This listener fires once: it scrolls the strip to the week on the next layout pass
            // and then removes itself, so later layouts do not keep jumping back to that week.
            horizontalRecycler.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    horizontalRecycler.scrollToPosition(position)
                    horizontalRecycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            setSelectedDate(date)
        }
    }

    /**
     * Nothing happens when no date is selected. Otherwise both flags are reset, the vertical
     * calendar is cleared and the strip is hidden, but DateAdapter keeps its own selected
     * position.
     */
    fun clearSelection() {
        if (selectedDate == null) {
            return
        }
        selectedDate = null
        dateSelected = false
        verticalCalendar.clearSelection()
        horizontalRecycler.visibility = View.GONE
    }

    /**
     * The same map goes to both views so their event markers agree.
     */
    fun setEventData(eventData: Map<String, ArrayList<Int>>) {
        verticalCalendar.setEventData(eventData)
        dateAdapter?.setEventData(eventData)
    }

    fun setOnDateSelectionListener(callback: (Date) -> Unit) {
        this.callback = callback
    }

    fun setUpWithBottomSheetBehavior(behavior: BottomSheetBehavior<ConstraintLayout>) {
        // If the sheet is already expanded when wiring starts, the vertical calendar begins
        // transparent and scrolled to today.
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            verticalCalendar.alpha = 0f
            verticalCalendar.scrollToDate(Date())
        }
        setPeekHeight(behavior)
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        verticalCalendar.onSheetDragging()
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // Every tagged day view becomes fully opaque, undoing the per-day fading
                        // applied in onSlide.
                        findTaggedViews(horizontalRecycler, "vDayLayout").map {
                            it.alpha = 1f
                        }
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        verticalCalendar.onSheetCollapsed()
                        // Posting defers hiding the strip until the current message has finished.
                        verticalCalendar.post {
                            hideCalendar()
                        }
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset.isNaN()) {
                    return
                }
                // The vertical calendar shrinks from its top edge as the sheet opens. For example,
                // slideOffset 0.25 gives offset 0.75, so alpha and scaleY become 0.75.
                val offset = 1 - slideOffset
                verticalCalendar.alpha = offset
                verticalCalendar.pivotY = 0f
                verticalCalendar.scaleY = offset
                if (dateSelected) {
                    findTaggedViews(horizontalRecycler, "vDayLayout").map {
                        // Day views that have a background stay opaque, while the rest fade in
                        // with slideOffset; for example, at 0.3 they are 30% opaque.
                        it.alpha = if (it.background != null) {
                            1f
                        } else {
                            slideOffset
                        }
                    }
                    // The strip follows the selected row as the calendar shrinks. For example, a
                    // selected Y of 600px at slideOffset 0.5 gives y = 300px.
                    horizontalRecycler.y = verticalCalendar.getSelectedY() * offset
                    horizontalRecycler.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun hideCalendar() {
        horizontalRecycler.visibility = View.GONE
    }

    private fun populateDateRanges(startDate: Date, endDate: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = startDate
        // Skip to the end of the first week in the range
        // Adjusting to the end of the first week based on the week that contains 'start'
        val daysUntilEndOfWeek = 7 - calendar.get(Calendar.DAY_OF_WEEK)
        calendar.add(Calendar.DAY_OF_MONTH, daysUntilEndOfWeek)
        val firstEndDate = calendar.time

        // Add the first range, possibly partial week
        dateRanges.add(Pair(startDate, firstEndDate))

        // Move to the start of the next range
        while (calendar.time.before(endDate)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1) // Move to the start of the next week
            val start = calendar.time
            calendar.add(Calendar.DAY_OF_MONTH, 6) // Move to the end of the week
            var end = calendar.time

            // Check if the calculated end date is after the actual end date
            if (end.after(endDate)) {
                // The last week is cut short at endDate. The calendar itself stays past endDate,
                // so the loop ends after this range is added.
                end = endDate
            }
            dateRanges.add(Pair(start, end))
        }
    }

    /**
     * The search is depth-first and matches the tag with String equality. A child's matching
     * descendants are added before the child itself.
     */
    private fun findTaggedViews(group: ViewGroup, expectedTag: String): ArrayList<View> {
        val taggedViews = ArrayList<View>()
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is ViewGroup) {
                taggedViews.addAll(findTaggedViews(child, expectedTag))
            }
            if (child.tag != null && child.tag == expectedTag) {
                taggedViews.add(child)
            }
        }
        return taggedViews
    }

    /**
     * This is a linear scan with both ends inclusive by calendar day, so the time of day at the
     * range edges does not matter. It returns -1 when no week contains the date.
     */
    private fun findRangeIndex(date: Date): Int {
        for ((index, range) in dateRanges.withIndex()) {
            val isAfterStart = date.after(range.first) || date.isSameDay(range.first)
            val isBeforeEnd = date.before(range.second) || date.isSameDay(range.second)
            if (isAfterStart && isBeforeEnd) {
                return index
            }
        }
        return -1
    }

    private fun setSelectedDate(date: Date) {
        // Picking the same day again returns early, so the callback fires once per distinct day
        // and not once per tap.
        if (selectedDate != null && date.isSameDay(selectedDate!!)) {
            return
        }
        selectedDate = date
        dateSelected = true
        callback.invoke(date)
    }

    private fun applyPeekHeight(behavior: BottomSheetBehavior<ConstraintLayout>) {
        // For example, a view height of 800px with a 780px calendar gives 20px. That is below
        // 56dp, so the 56dp fallback is used.
        val calculatedHeight = height - verticalCalendar.height

        // Provide a fallback peek height if the calculated height is too small
        behavior.setPeekHeight(if (calculatedHeight < DimensionUtil.dpToPx(56)) DimensionUtil.dpToPx(56) else calculatedHeight)
    }

    private fun setPeekHeight(behavior: BottomSheetBehavior<ConstraintLayout>) {
        // Use post to ensure the heights are calculated after layout
        horizontalRecycler.post {
            applyPeekHeight(behavior)
        }
    }

    companion object

    class DateAdapter(
        private val dateRanges: List<Pair<Date, Date>>,
        private val onDateSelected: (Int, Date) -> Unit
    ) : RecyclerView.Adapter<AdapterViewHolder>() {
        /**
         * NO_POSITION means no week page shows a selected day.
         */
        private var selectedPosition = RecyclerView.NO_POSITION
        private var eventData: Map<String, ArrayList<Int>>? = null
        private var selectedDate: Date? = null

        /**
         * Applies event data to the calendar date range adapter.
         *
         * @param eventData The event data to apply.
         */
        fun setEventData(eventData: Map<String, ArrayList<Int>>) {
            this.eventData = eventData
            // Every week is rebound so each CalendarPicker receives the new map.
            notifyDataSetChanged()
        }

        /**
         * Programmatically select a specific day in the calendar range adapter.
         *
         * @param position The adapter position.
         * @param date The date to set as selected.
         */
        fun selectDate(position: Int, date: Date) {
            selectedPosition = position
            selectedDate = date
            // Rebinding every page lets bind clear the previously selected week and mark only the
            // new one.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
            val binding = ItemCalendarWeekBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return DateViewHolder(binding)
        }

        override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
            when (holder) {
                is DateViewHolder -> {
                    val dateRange = dateRanges[position]
                    holder.bind(dateRange)
                }
                else -> throw IllegalArgumentException("Invalid view type")
            }
        }

        override fun getItemCount(): Int {
            return dateRanges.size
        }

        inner class DateViewHolder(itemView: ItemCalendarWeekBinding) :
            AdapterViewHolder(itemView.root) {
            private val calendar: CalendarPicker by lazy { itemView.calendarPicker }

            fun bind(dateRange: Pair<Date, Date>) {
                calendar.setDateRange(dateRange.first, dateRange.second)
                calendar.setEventData(eventData)
                // The listener is replaced on every bind, so bindingAdapterPosition is read when
                // the tap happens, not when the view was bound.
                calendar.setOnStartSelectedListener { date, _ ->
                    // Ignore reselection of the already selected day
                    if (selectedDate != null && date.isSameDay(selectedDate!!)) {
                        return@setOnStartSelectedListener
                    } else {
                        // The pick is recorded in the adapter before the callback runs, so a later
                        // rebind keeps this day selected.
                        selectedPosition = bindingAdapterPosition
                        selectedDate = date
                        onDateSelected.invoke(bindingAdapterPosition, date)
                    }
                }
                if (selectedPosition == bindingAdapterPosition) {
                    // The non-null assertion holds because selectDate and the listener above
                    // always set selectedDate together with selectedPosition.
                    calendar.selectDate(selectedDate!!)
                } else {
                    calendar.clearSelection()
                }
            }
        }
    }
}
