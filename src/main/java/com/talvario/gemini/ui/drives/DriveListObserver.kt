/*
 * Observer that pushes recent panic lists into the adapter and stops the pull-to-refresh spinner.
 */
package com.talvario.gemini.ui.drives

import com.talvario.gemini.adapter.RecentPanicAdapter
import com.talvario.gemini.data.model.entity.RecentPanic

internal class DriveListObserver(
    private val adapter: RecentPanicAdapter,
    private val fragment: MyDrivesDetailFragment
) : (List<RecentPanic>?) -> Unit {

    override fun invoke(requests: List<RecentPanic>?) = propagateRequests(requests)

    fun propagateRequests(requests: List<RecentPanic>?) {
        // A null or empty list is replaced by one entry from loadingPanic, so this observer never
        // hands the adapter zero items.
        val items = if (requests.isNullOrEmpty()) {
            listOf(fragment.recentPanicsViewModel.loadingPanic())
        } else {
            requests
        }
        adapter.updateItems(items)
        // Reset after every update, including the placeholder case.
        fragment.pullToRefreshLayout.isRefreshing = false
    }
}
