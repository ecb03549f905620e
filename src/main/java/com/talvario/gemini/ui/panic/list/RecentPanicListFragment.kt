/*
 * Shows recent panic incidents in a list inside a bottom sheet over a calendar, and lets the user
 * filter, pull to refresh and swipe to delete them. onViewCreatedHook wires the binding views, the
 * adapter, the sheet callbacks, touch handling, click listeners and a collector on the export
 * manager's status. observePanics turns each Resource from the shared RecentPanicsViewModel into
 * adapter items, using the filters held in the activity-scoped filter view model. The header
 * switches between a calendar mode (burger icon, draggable sheet) and a filter-menu mode (X icon,
 * locked sheet). After either a mode change or a filter change, updateTitle, updateListTopMargin
 * and updateFilterChips are run so the title, badge, margin and chips stay in step. Deletion runs
 * swipe, then onItemSelected, then a dialog, then deletePanic; the cancel, offline, failure and
 * acknowledge paths re-notify the row so the swiped card is drawn back in place.
 */
package com.talvario.gemini.ui.panic.list

import app.analytics.AppScreen
import android.app.AlertDialog
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.adapter.RecentPanicAdapter3 as RecentPanicListAdapter
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.IncidentSource
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.data.model.response.Status
import app.ui.binding.RecentPanicListBinding
import com.talvario.gemini.download.IncidentVideoExportManager
import com.talvario.gemini.download.VideoDownloadStatus
import com.talvario.gemini.download.analytics.VideoDownloadAnalytics
import com.talvario.gemini.download.io.IncidentSharingDAO
import com.talvario.gemini.viewmodel.DeleteVideoViewModel
import com.talvario.gemini.viewmodel.RecentPanicsViewModel
import com.velnero.widget.material.calendar.isSameDay
import com.velnero.widget.material.menu.MaterialMenuIcon.MenuIconState
import com.velnero.widget.material.menu.MaterialMenuView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import coroutine.CoroutineWrapper
import app.util.clearIcon
import app.util.getColorCompat
import app.util.setIcon
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.util.FilterType
import java.util.Date
import javax.inject.Inject

@AndroidEntryPoint
class RecentPanicListFragment : HiltRecentPanicListFragment(), View.OnClickListener {

    @Inject
    lateinit var viewModelFactory: CoroutineWrapper

    companion object

    /**
     * The panics and filters view models are activity-scoped, so they outlive this fragment's view
     * and keep filters across view recreation; the delete view model is scoped to this fragment.
     */
    private val recentPanicsViewModel: RecentPanicsViewModel by activityViewModels()
    private val filterViewModel: RecentPanicListFilterViewModel by activityViewModels()
    private val deleteVideoViewModel: DeleteVideoViewModel by viewModels()

    @Inject
    lateinit var videoDownloadDao: IncidentSharingDAO

    @Inject
    lateinit var videoDownloadAnalytics: VideoDownloadAnalytics

    /**
     * Its currentRequestBeingProcessedStatus flow is collected in onViewCreatedHook to rebind the
     * list when an export ends.
     */
    @Inject
    lateinit var videoDowmloadManager: IncidentVideoExportManager

    /**
     * These lateinit views are all assigned in onViewCreatedHook; any helper below that runs
     * before it throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var recentPanicListAdapter: RecentPanicListAdapter
    private lateinit var coordinator: CoordinatorLayout
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    private lateinit var calendarViewLayout: MultiCalendarView
    private lateinit var materialMenu: MaterialMenuView
    private lateinit var pullToRefreshLayout: SwipeRefreshLayout
    private lateinit var filterMenuListLayout: FrameLayout
    private lateinit var filterLayout: LinearLayout
    private lateinit var scrubBar: FrameLayout

    // UI helpers
    private lateinit var badge: View
    private lateinit var dateFilter: TextView
    private lateinit var hardBrakingFilter: TextView
    private lateinit var userInitiatedFilter: TextView
    private lateinit var userRequestedFilter: TextView
    private lateinit var clearAllFilter: TextView
    private lateinit var titleView: TextView
    private lateinit var errorText: TextView

    /**
     * This screen value is passed to every analytics logEvent call in this class.
     */
    override fun getDefaultArgs(): AppScreen = AppScreen.VIDEOS

    override fun getScreenName(): String = "RecentPanicListFragment"

    /**
     * Order matters here: the adapter must exist before observePanics submits items, and
     * bottomSheetBehavior must be set before the callback, the touch listener and the click
     * handlers read it.
     */
    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        // inflateBinding returns a RecentPanicListBinding, so this cast holds.
        val fragmentRecentPanicListBinding = binding as RecentPanicListBinding
        recyclerView = fragmentRecentPanicListBinding.recyclerView
        materialMenu = fragmentRecentPanicListBinding.materialMenu
        coordinator = fragmentRecentPanicListBinding.coordinator

        errorText = fragmentRecentPanicListBinding.errorText
        titleView = fragmentRecentPanicListBinding.title
        val titleSelectDate = fragmentRecentPanicListBinding.titleSelectDate
        badge = fragmentRecentPanicListBinding.badge
        val scrubIcon = fragmentRecentPanicListBinding.scrubIcon
        scrubBar = fragmentRecentPanicListBinding.scrubBar
        val listMenuView = fragmentRecentPanicListBinding.listLayout
        pullToRefreshLayout = fragmentRecentPanicListBinding.pullToRefreshLayout

        calendarViewLayout = fragmentRecentPanicListBinding.calendarView
        val filterListLayout = fragmentRecentPanicListBinding.filterMenuList
        // filterMenuListLayout is the root of the included filter menu; its visibility is what
        // updateTitle and updateListTopMargin test to detect filter-menu mode.
        filterMenuListLayout = filterListLayout.root
        filterLayout = filterListLayout.filterLayout
        dateFilter = filterListLayout.dateFilter
        hardBrakingFilter = filterListLayout.hardBarkingFilter
        userInitiatedFilter = filterListLayout.userInitiatedFilter
        userRequestedFilter = filterListLayout.userRequestedFilter
        clearAllFilter = filterListLayout.clearAllFilter

        // The adapter gets the same DAO that onItemSelected queries for the share request in
        // progress.
        recentPanicListAdapter = RecentPanicListAdapter(requireContext(), videoDownloadDao)

        recentPanicListAdapter.setItemClickListener {

            // Items with id "-2" have no detail screen
            if (it.id == "-2") {
                showMessage(getString(R.string.not_implemented))
                return@setItemClickListener
            }

            // The clicked item travels to the detail screen under the "INCIDENT" key; bundleOf
            // throws IllegalArgumentException if the item's type cannot be stored in a Bundle.
            findNavController().navigate(
                R.id.action_navigation_panic_list_to_panicDetailActivity,
                bundleOf("INCIDENT" to it)
            )
        }
        recyclerView.setAdapter(recentPanicListAdapter)

        observePanics()

        // Date selection filter
        calendarViewLayout.setOnDateSelectionListener { onDateFiltered(it) }

        // BottomSheetBehavior.from throws IllegalArgumentException unless listMenuView is a direct
        // CoordinatorLayout child that has a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(listMenuView)

        // Start in expanded state
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)

        calendarViewLayout.setUpWithBottomSheetBehavior(bottomSheetBehavior)

        bottomSheetBehavior.setDraggable(true)

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The isDraggable check keeps the fades frozen while the filter menu has the sheet
                // locked. For example, slideOffset 0.25 gives title, menu and badge alpha 0.25,
                // date-prompt alpha 0.75 and a scrub icon rotation of 135 degrees; fully expanded
                // (1) gives 0 degrees, and collapsed (0) gives 180.
                if (!slideOffset.isNaN() && bottomSheetBehavior.isDraggable()) {
                    val invertedSlideOffset = 1 - slideOffset
                    titleView.alpha = slideOffset
                    materialMenu.alpha = slideOffset
                    badge.alpha = slideOffset
                    titleSelectDate.alpha = invertedSlideOffset
                    scrubIcon.rotation = invertedSlideOffset * 180
                }
            }

            // Pull-to-refresh is on only when the sheet is fully expanded, so when collapsed the
            // downward drag moves the sheet instead of starting a refresh.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        pullToRefreshLayout.isEnabled = true
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        pullToRefreshLayout.isEnabled = false
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        })

        // While a finger is on the list, sheet dragging is turned off so vertical moves scroll the
        // list; it is turned back on only at ACTION_UP. The listener returns whatever the view's
        // own onTouchEvent returns, or true when the view is null.
        recyclerView.setOnTouchListener { view, event ->
            bottomSheetBehavior.setDraggable(false)
            if (event?.action == MotionEvent.ACTION_UP) {
                bottomSheetBehavior.setDraggable(true)
            }
            // Pass the event on to the touched view
            view?.onTouchEvent(event) ?: true
        }

        setupSwipeToDelete()

        // Click listeners
        materialMenu.setOnClickListener(this)
        dateFilter.setOnClickListener(this)
        hardBrakingFilter.setOnClickListener(this)
        userInitiatedFilter.setOnClickListener(this)
        userRequestedFilter.setOnClickListener(this)
        clearAllFilter.setOnClickListener(this)

        // A pull starts refreshPanics, which then owns the spinner state.
        pullToRefreshLayout.setOnRefreshListener {
            refreshPanics()
        }

        calendarViewLayout.multiCalendarViewBinding.verticalCalendarView.visibility = View.VISIBLE
        filterLayout.visibility = View.VISIBLE

        // The collection is tied to the view lifecycle and stops when the view is destroyed.
        // Whenever the export status becomes Error or Idle, every row is rebound so the rows
        // reflect the ended export.
        viewLifecycleOwner.lifecycleScope.launch {
            videoDowmloadManager.currentRequestBeingProcessedStatus.collect {
                if(setOf(
                        VideoDownloadStatus.Error,
                        VideoDownloadStatus.Idle).contains(it)) {
                    recentPanicListAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        return RecentPanicListBinding.inflate(inflater, container,  false)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.materialMenu -> {
                // An X icon means the filter menu is showing, so a tap returns to calendar mode;
                // any other icon state tries to open the menu.
                when (materialMenu.getIconState()) {
                    MenuIconState.X -> {
                        // If it is on filter state and user clicks, the state needs to change back
                        // to default calendar view
                        showCalendarView()
                    }
                    else -> {
                        // The filter menu opens only when the sheet is expanded and the current
                        // panics data is neither null nor empty; otherwise the tap does nothing.
                        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            // Only show filter menu in expand state
                            val recentPanicList = recentPanicsViewModel.panics.value?.data
                            if (!recentPanicList.isNullOrEmpty()) {
                                showFilterMenu()
                            }
                        }
                    }
                }
            }
            R.id.dateFilter -> {
                getApp().getAnalytics().logEvent(getDefaultArgs(), "VidByDate")
                // With a date already in the filters, the chip calls applyFilter for DATE with a
                // null value. Otherwise it goes to calendar mode and collapses the sheet so a date
                // can be picked, which then comes back through onDateFiltered.
                if (filterViewModel.filters.containsKey(FilterType.DATE)) applyFilter(FilterType.DATE)
                else {
                    showCalendarView()
                    // Makes bottomSheet show collapsed, after a short delay
                    filterMenuListLayout.postDelayed({
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    }, 300)
                }
            }
            // The view id keeps its spelling hardBarkingFilter, matching the layout; it maps to
            // the HARD_BRAKE filter.
            R.id.hardBarkingFilter -> {
                getApp().getAnalytics().logEvent(getDefaultArgs(), "VidHardBrake")
                applyFilter(FilterType.HARD_BRAKE)
            }
            R.id.userInitiatedFilter -> {
                getApp().getAnalytics().logEvent(getDefaultArgs(), "VidUserInit")
                // In observePanics, BOOKMARKED selects the EXT_BUTTON source, and REQUESTED
                // selects the APP and CUBA sources.
                applyFilter(FilterType.BOOKMARKED)
            }
            R.id.userRequestedFilter -> {
                getApp().getAnalytics().logEvent(getDefaultArgs(), "VidUserReq")
                applyFilter(FilterType.REQUESTED)
            }
            R.id.clearAllFilter -> clearAllFilters()
        }
    }

    private fun showFilterMenu() {
        // This locks the sheet and hides the calendar and the scrub bar. badge is hidden after
        // updateTitle on purpose, because updateTitle sets the badge from the filters and would
        // otherwise make it visible again.
        materialMenu.setIconState(MenuIconState.X)
        calendarViewLayout.visibility = View.GONE
        filterMenuListLayout.visibility = View.VISIBLE
        scrubBar.visibility = View.GONE
        bottomSheetBehavior.setDraggable(false)
        updateTitle()
        badge.visibility = View.GONE
        updateListTopMargin()
    }

    private fun updateFilterChips() {
        // Each chip's style follows whether its key is in the filter map, so a chip is highlighted
        // exactly when its filter is active.
        val filters = filterViewModel.filters
        styleFilterChip(dateFilter, filters.containsKey(FilterType.DATE))
        styleFilterChip(hardBrakingFilter, filters.containsKey(FilterType.HARD_BRAKE))
        styleFilterChip(userInitiatedFilter, filters.containsKey(FilterType.BOOKMARKED))
        styleFilterChip(userRequestedFilter, filters.containsKey(FilterType.REQUESTED))
        // clear the calander selected date, if the filter is not applied
        if (!filters.containsKey(FilterType.DATE)) calendarViewLayout.clearSelection()
    }

    private fun updateListTopMargin() {
        // The layout params are changed in place. With calendar_day_height = h pixels, the top
        // margin is 0 in filter-menu mode, 2h when a calendar date is selected, and h otherwise.
        val params = coordinator.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = when {
            filterMenuListLayout.isVisible -> 0
            calendarViewLayout.isDateSelected() -> 2 * resources.getDimensionPixelSize(
                R.dimen.calendar_day_height
            )
            else -> resources.getDimensionPixelSize(R.dimen.calendar_day_height)
        }
    }

    private fun updateTitle() {
        // In filter-menu mode the title is the refine text whatever filters are set; outside it
        // the title tells apart no filters from some filters. The badge shows whenever any filter
        // is set.
        titleView.text = when {
            filterMenuListLayout.isVisible -> getString(R.string.title_refine)
            filterViewModel.filters.isEmpty() -> getString(R.string.title_all_video)
            else -> getString(R.string.title_video)
        }
        badge.visibility = if (filterViewModel.filters.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Re-running observePanics makes the list recompute with the updated filter map. The empty
     * state is then judged from the adapter's item count right after that call.
     */
    private fun applyFilter(filter: FilterType, value: Any? = null) {
        filterViewModel.updateFilter(filter, value)
        observePanics()
        updateEmptyState(recentPanicListAdapter.itemCount == 0)
    }

    private fun styleFilterChip(filter: TextView?, isSelected: Boolean) {
        // A selected chip gets the active-filter icon and the badge colour; an unselected chip
        // loses the icon and turns white. A null TextView is skipped by the safe calls.
        if (isSelected) {
            filter?.setIcon(requireContext(), R.drawable.ic_filter_active)
            filter?.setTextColor(requireContext().getColorCompat(R.color.colorBadge))
        } else {
            filter?.clearIcon()
            filter?.setTextColor(requireContext().getColorCompat(R.color.colorWhite))
        }
    }

    /**
     * Swipe gesture and Delete
     */
    private fun setupSwipeToDelete() {
        // Zero drag flags and the LEFT swipe flag: rows cannot be reordered and can only be swiped
        // left.
        val swipeHandler = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            // Only the holder's drive card is handed to the default UI util in each of these
            // overrides, so the card moves while the rest of the row stays put. The unchecked
            // casts rely on getMovementFlags letting only PanicViewHolder rows swipe.
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                if (viewHolder != null) {
                    val foregroundView = (viewHolder as RecentPanicListAdapter.PanicViewHolder).getDriveCard()
                    ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundView)
                }
            }

            override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
                this@RecentPanicListFragment.requireContext()
                flags.toString()
                return super.convertToAbsoluteDirection(flags, layoutDirection)
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                val foregroundView = (viewHolder as RecentPanicListAdapter.PanicViewHolder).getDriveCard()
                ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundView)
            }

            override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                                                     dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                val foregroundView = (viewHolder as RecentPanicListAdapter.PanicViewHolder).getDriveCard()
                ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(canvas, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive)
            }
            override fun onChildDrawOver(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder?,
                                                                      dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                val foregroundView = (viewHolder as RecentPanicListAdapter.PanicViewHolder).getDriveCard()
                ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(canvas, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive)
            }
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Any holder that is not a PanicViewHolder gets no movement flags, so it cannot be
                // swiped.
                return if (viewHolder is RecentPanicListAdapter.PanicViewHolder)
                    ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT)
                else
                    ItemTouchHelper.Callback.makeMovementFlags(0, 0)
            }
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
            ): Boolean {
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                viewHolder.bindingAdapterPosition.toString()
                // A swipe does not delete directly; it opens one of the two dialogs by way of
                // onItemSelected.
                onItemSelected(viewHolder.bindingAdapterPosition)
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        // Attaching registers the callback with this recyclerView; without it, swipes are never
        // detected.
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    private fun clearAllFilters() {
        // The filter map is cleared in place, then the list is recomputed and the view is reset to
        // calendar mode at the top.
        filterViewModel.filters.clear()
        observePanics()
        resetList()
    }

    private fun deletePanic(panic: RecentPanic, position: Int) {
        // The LiveData emits a count. A value above 0 is reported as success; 0 or a negative
        // value is reported as failure and the row is re-notified so the swiped card returns.
        deleteVideoViewModel.deleteVideo(panic).observe(viewLifecycleOwner){
            if (it > 0) {
                showMessage(getString(R.string.delete_success))
            } else {
                showMessage(getString(R.string.delete_failure))
                notifyItemChanged(position)
            }
        }
    }

    private fun resetRefreshState() {
        // This does something only while the spinner is showing: it stops the spinner and
        // re-enables the gesture. It is called from the ERROR branch of observePanics.
        if (pullToRefreshLayout.isRefreshing()) {
            pullToRefreshLayout.setRefreshing(false)
            pullToRefreshLayout.setEnabled(true)
        }
    }

    private fun onItemSelected(position: Int) {
        // The item at the swiped position is cast to RecentPanic. If its id matches the share
        // request being processed, deleting is blocked. When no request is processing, the safe
        // call yields null, so unless panic.id is null the confirmation dialog is shown.
        val panic = recentPanicListAdapter.items[position] as RecentPanic
        val requestId = panic.id
        val shareRequestInfo = videoDownloadDao.getShareRequestProcessing()

        if(requestId == shareRequestInfo?.requestId) {
            showDeleteDisabledDialog(position)
        } else {
            showDeleteConfirmation(panic, position)
        }
    }

    private fun showCalendarView() {
        // This is the reverse of showFilterMenu. It restores the burger icon, the calendar, the
        // scrub bar and sheet dragging, then recomputes the title, badge and margin for calendar
        // mode.
        materialMenu.setIconState(MenuIconState.BURGER)
        calendarViewLayout.visibility = View.VISIBLE
        filterMenuListLayout.visibility = View.GONE
        scrubBar.visibility = View.VISIBLE
        bottomSheetBehavior.setDraggable(true)
        updateTitle()
        updateListTopMargin()
    }

    private fun observePanics() {
        // On SUCCESS with data, items are filtered by date (AND) and by source (OR within the
        // chosen sources), then sorted newest first. For example, with HARD_BRAKE and REQUESTED
        // active and no date, the sources are HIGH_ACC, APP and CUBA, so an EXT_BUTTON panic is
        // dropped. The calendar events are built from the unfiltered data, with each value copied
        // into an ArrayList. Empty data shows one loadingPanic item instead.
        recentPanicsViewModel.panics.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    if (resource.data.isNullOrEmpty()
                            ) {
                        recentPanicListAdapter.submitItems(listOf(recentPanicsViewModel.loadingPanic()))
                        return@observe
                    }
                    // Capture layout manager.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // The first visible position is read before new items are submitted, so it
                    // reflects the list the user was looking at.
                    val scrollPosition = layoutManager.findFirstVisibleItemPosition()
                    // Apply current filters
                    val sourcesToFilter = mutableListOf<IncidentSource>().apply {
                        if(filterViewModel.filters.containsKey(FilterType.HARD_BRAKE))
                            add(IncidentSource.HIGH_ACC)
                        if (filterViewModel.filters.containsKey(FilterType.BOOKMARKED))
                            add(IncidentSource.EXT_BUTTON)
                        /* Clip Request filter has two sources */
                        if (filterViewModel.filters.containsKey(FilterType.REQUESTED)) {
                            add(IncidentSource.APP)
                            add(IncidentSource.CUBA)
                        }
                    }
                    // The DATE value must be a Date or null; any other type throws
                    // ClassCastException at this cast.
                    val selectedDate = filterViewModel.filters[FilterType.DATE] as Date?

                    val filteredList = resource.data
                        .filter { panic ->
                            // Filter date
                            selectedDate == null || Date(panic.incidentTs).isSameDay(selectedDate)
                        }
                        .filter { panic ->
                            //Filter Sources OR logic
                            sourcesToFilter.isEmpty() || sourcesToFilter.contains(panic.source)
                        }
                        .sortedByDescending { it.incidentTs }

                    // Update the adapter items to the filteredList
                    recentPanicListAdapter.submitItems(filteredList)

                    // Update the calendar event map
                    calendarViewLayout.setEventData(
                        filterViewModel.buildEventMap(
                            requireContext(),
                            resource.data
                        ).mapValues { ArrayList(it.value) }
                    )

                    // If scroll position is 0, it means list was new(i.e. was not scrolled).
                    // So immediate scroll to item 0.
                    if (scrollPosition == 0) {
                        // The list snaps to the top only if it was already at position 0 before
                        // the update; a scrolled list keeps its position.
                        layoutManager.scrollToPosition(scrollPosition)
                    }
                }
                Status.LOADING -> {
                    // While loading, six placeholder items stand in for the list.
                    recentPanicListAdapter.submitItems(recentPanicsViewModel.loadingPlaceholders(6))

                }
                Status.ERROR -> {
                    // An error always stops the refresh spinner. The loading item replaces the
                    // list only when the error carries no data; otherwise the current items stay.
                    resetRefreshState()
                    if (resource.data.isNullOrEmpty()) {
                        recentPanicListAdapter.submitItems(listOf(recentPanicsViewModel.loadingPanic()))
                    }
                }
            }
        }
    }

    private fun updateEmptyState(filterMismatch:Boolean) {
        // A true argument shows the no-videos text; a false one hides it and shows the badge. Both
        // then restyle the chips, go to calendar mode and post a scroll to the top so it runs
        // after the list has laid out.
        if (filterMismatch) {
            errorText.text = getString(R.string.no_videos_found)
            errorText.visibility = View.VISIBLE
        } else {
            errorText.visibility = View.GONE
            badge.visibility = View.VISIBLE
        }
        updateFilterChips()
        showCalendarView()
        recyclerView.post { recyclerView.scrollToPosition(0) }

    }

    private fun resetList() {
        // This is used after clearing all filters. It hides the error text, restyles the chips,
        // returns to calendar mode and posts a scroll to the top.
        errorText.visibility = View.GONE
        updateFilterChips()
        showCalendarView()
        recyclerView.post { recyclerView.scrollToPosition(0) }

    }

    private fun onDateFiltered(selectedDate: Date) {
        // A picked date is stored as the DATE filter and the list recomputes; the sheet is then
        // expanded again so the filtered list is visible.
        applyFilter(FilterType.DATE, selectedDate)
        // Makes bottomSheet show the recentPanicList again
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        updateTitle()
        updateListTopMargin()
    }

    private fun refreshPanics() {
        // The spinner is shown at once; the view model's callback then sets it for as long as the
        // refresh runs.
        pullToRefreshLayout.setRefreshing(true)

        recentPanicsViewModel.refreshWithProgress { isRefreshing ->
            pullToRefreshLayout.setRefreshing(isRefreshing)
        }
    }

    private fun notifyItemChanged(position: Int) {
        recentPanicListAdapter.notifyItemChanged(position)
    }

    private fun showDeleteConfirmation(panic: RecentPanic, position: Int) {
        // setCancelable(false) stops taps outside the dialog from dismissing it. Cancel calls
        // cancel, which triggers the cancel listener that redraws the swiped row.
        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setCancelable(false)
        alertDialog.setTitle(R.string.delete_video_title)
        alertDialog.setMessage(R.string.delete_video_msg)
        // Online, the delete starts and is logged. Offline, an error dialog shows and the row is
        // redrawn. Both paths use dismiss, not cancel, so the cancel listener does not fire a
        // second time.
        alertDialog.setPositiveButton(R.string.yes) { dialog, _ ->
            if( isConnected()){
                deletePanic(panic, position)
                getApp().getAnalytics().logEvent(getDefaultArgs(), "DeleteVideo")
            } else {
                dialog.dismiss()
                showDialog(getString(R.string.internet_problem_title),getString(R.string.delete_failure), null, null )
                recentPanicListAdapter.notifyItemChanged(position)
            }
            dialog.dismiss()
        }
        alertDialog.setNeutralButton(R.string.default_confirmation_cancel_label
        ) { dialog, _ -> dialog.cancel() }
        alertDialog.setOnCancelListener {
            recentPanicListAdapter.notifyItemChanged(position)
        }
        alertDialog.create().show()
    }

    private fun showDeleteDisabledDialog(position:Int) {
        // The analytics event is logged before the dialog is built. Pressing OK dismisses the
        // dialog and redraws the row so the swiped card returns.
        videoDownloadAnalytics.logDeleteDisabledOnVideoTabDialog()
        val context = requireContext()
        val dialog = AlertDialog.Builder(h1())
        val okLabel = context.getString(R.string.default_acknowledge_ok_label)
        dialog.apply {
            setTitle(context.getString(R.string.delete_disabled_video_being_downloaded_title))
            setMessage(context.getString(R.string.delete_disabled_video_being_downloaded_body))
            setPositiveButton(okLabel) { d, _ ->
                d.dismiss()
                notifyItemChanged(position)
            }
            create().show()
        }
    }

    override fun G2() {
        // After the base call runs, the chips, title and badge are re-synced with the current
        // filters and all rows are rebound.
        super.G2()
        updateFilterChips()
        updateTitle()
        recentPanicListAdapter.notifyDataSetChanged()

    }
}
