/*
 * Keeps the recent panic list's filter choices in one map keyed by FilterType, and groups panics
 * into per-date lists of marker colors. updateFilter changes that map, and getFilters and
 * filtersNavigatingForward both return the same instance, so readers see later updates.
 */
package com.talvario.gemini.ui.panic.list

import android.content.Context
import androidx.lifecycle.ViewModel
import app.util.DateFormatter
import app.util.FilterType
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.IncidentSource
import com.talvario.gemini.data.model.entity.RecentPanic
import app.util.ColorResolver

class RecentPanicListFilterViewModel : ViewModel() {
    internal val filters: MutableMap<FilterType, Any?> = mutableMapOf()

    /** The filters set on the incidents list, kept while navigating to it and cleared when leaving. */
    val filtersNavigatingForward: MutableMap<FilterType, Any?> get() = filters

    /**
     * Each panic adds one color under its formatted date, in list order, so three panics on one
     * date give a three-entry list; a null list gives an empty map, and a null formatted date
     * throws.
     */
    fun buildEventMap(context: Context, recentPanics: List<RecentPanic>?): Map<String, MutableList<Int>> {
        val eventMap = mutableMapOf<String, MutableList<Int>>()
        recentPanics?.forEach { resource ->
            val eventDate = DateFormatter.formatIsoDate(resource.incidentTs)

            // Get the appropriate color based on the IncidentSource
            val color = when (resource.source) {
                IncidentSource.EXT_BUTTON -> ColorResolver.resolveColor(context, R.color.colorTriggerFillUI)
                IncidentSource.HIGH_ACC -> ColorResolver.resolveColor(context, R.color.colorTriggerFillHB)
                IncidentSource.APP -> ColorResolver.resolveColor(context, R.color.colorTriggerFillBlue)
                // APP and CUBA share the blue fill; any other source adds 0.
                IncidentSource.CUBA -> ColorResolver.resolveColor(context, R.color.colorTriggerFillBlue)
                else -> 0
            }

            // Add the date and color to the event map
            eventMap.getOrPut(eventDate!!) { mutableListOf() }.add(color)

        }
        return eventMap
    }

    /**
     * The live map is returned, not a snapshot.
     */
    fun getFilters(): Map<FilterType, Any?> {
        return filters
    }

    /**
     * A null value removes the key only if it is present, and otherwise stores null; CLEAR_ALL
     * ignores the value, and a null or unmatched type changes nothing.
     */
    fun updateFilter(filterType: FilterType?, value: Any?) {
        if (filters.containsKey(filterType) && value == null) {
            filters.remove(filterType)
        } else {
            when (filterType) {
                FilterType.DATE -> filters[FilterType.DATE] = value
                FilterType.HARD_BRAKE -> filters[FilterType.HARD_BRAKE] = value
                FilterType.BOOKMARKED -> filters[FilterType.BOOKMARKED] = value
                FilterType.REQUESTED -> filters[FilterType.REQUESTED] = value
                FilterType.CLEAR_ALL -> filters.clear()
                else -> {}
            }
        }
    }

    companion object {
    }
}
