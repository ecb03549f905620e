/*
 * Shows the user's drives in a swipe-to-refresh list fed by a fragment-scoped view model, and also
 * refreshes recent panics through a view model shared with the activity. The view and adapter
 * fields are bound in onViewCreatedHook, and the drives observer is registered last, so every
 * callback that touches them runs after they are set. Each refresh locks the swipe control until a
 * success or error response unlocks it. Failures always end in a toast, and the list falls back to
 * a single footer item when nothing is cached.
 */
package com.talvario.gemini.ui.drives

import app.analytics.AppScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talvario.gemini.adapter.CompositeDrivesAdapter
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.response.Status
import com.talvario.gemini.viewmodel.RecentPanicsViewModel
import com.talvario.sdk.CLog
import com.squareup.picasso.Picasso
import app.ui.binding.MyDrivesLayoutBinding
import javax.inject.Inject
import app.util.TransitionType

class MyDrivesFragment : BaseMyDrivesFragment() {

    private val myDrivesViewModel: MyDrivesViewModel by viewModels()
    /**
     * Scoped to the host activity, so other fragments in the same activity share this panics
     * state.
     */
    private val recentPanicsViewModel: RecentPanicsViewModel by activityViewModels()
    private lateinit var myDrivesListAdapter: CompositeDrivesAdapter
    private lateinit var rvDrivesList: RecyclerView
    private lateinit var pullToRefreshDrives: SwipeRefreshLayout
    private lateinit var drivesProgBar: ProgressBar

    @Inject
    lateinit var picasso: Picasso

    /**
     * Runs on a swipe. Cached failures are cleared before the reload so the view model fetches
     * again. Any thrown exception is logged and shown as the generic retry message instead of
     * escaping the listener.
     */
    private fun pullToRefresh() {
        try {
            if (isConnected()) {
                myDrivesViewModel.clearCachedFailures()
                refreshDrives()
                recentPanicsViewModel.refreshPanics()
            } else {
                showError(getString(R.string.please_try_again_later))
            }
        } catch (e: Exception) {
            CLog.e(getScreenName(), "pullToRefreshDrives", e)
            showError(getString(R.string.please_try_again_later))
        }
    }

    /**
     * Undoes only what refreshDrives set. When no refresh is showing, nothing changes.
     */
    private fun hideRefreshing() {
        if (pullToRefreshDrives.isRefreshing) {
            pullToRefreshDrives.isRefreshing = false
            pullToRefreshDrives.isEnabled = true
        }
    }

    /**
     * The status decides which update runs: success swaps in real data, loading shows
     * placeholders, and error shows a toast plus the fallback.
     */
    private fun observeDrives() {
        myDrivesViewModel.drives.observe(viewLifecycleOwner) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    drivesProgBar.visibility = View.GONE
                    hideRefreshing()
                    updateDrivesList(response.data)
                }

                Status.LOADING -> {
                    // Show placeholder rows while the list is loading
                    myDrivesListAdapter.updateItems(myDrivesViewModel.loadingPlaceholders(7))
                }

                Status.ERROR -> {
                    showError(response.message)
                }

                else -> Unit
            }
        }
    }

    override fun getScreenName(): String {
        return "MyDrivesFragment"
    }

    /**
     * Disables the swipe control until the next success or error, so a second pull cannot start
     * another reload while one is running.
     */
    private fun refreshDrives() {
        myDrivesViewModel.refreshDrivesList()
        pullToRefreshDrives.isRefreshing = true
        pullToRefreshDrives.isEnabled = false
    }

    /**
     * A null or empty message becomes the generic retry text. Already loaded drives stay on
     * screen; the list is reset only when the current value has no data.
     */
    private fun showError(message: String?) {
        val errorMessage =
            if (message.isNullOrEmpty()) getString(R.string.please_try_again_later) else message
        drivesProgBar.visibility = View.GONE
        hideRefreshing()
        Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
        val cachedData = myDrivesViewModel.drives.value?.data

        // Nothing cached to show: fall back to the footer item
        if (cachedData.isNullOrEmpty()) {
            myDrivesListAdapter.updateItems(listOf(myDrivesViewModel.getCompositeDrive()))
        }
    }


    /**
     * A null or empty result shows only the footer item. Otherwise the top position is read before
     * the adapter changes, so that a list resting at item 0 stays pinned there after rows are
     * added above it.
     */
    private fun updateDrivesList(drives: List<CompositeDrivesItem>?) {
        if (drives.isNullOrEmpty()) {
            myDrivesListAdapter.updateItems(listOf(myDrivesViewModel.getCompositeDrive()))
        } else {
            val layoutManager = rvDrivesList.layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            myDrivesListAdapter.updateItems(drives)

            // Keep the list pinned to the top if it was already there
            if (firstVisiblePosition == 0) {
                layoutManager.scrollToPosition(0)
            }
        }
    }

    /**
     * Reloads on every resume while online. When offline, the list keeps whatever it already
     * shows.
     */
    override fun onResume() {
        super.onResume()

        if (isConnected()) {
            refreshDrives()
        }
    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        val myDrivesLayoutBinding = binding as MyDrivesLayoutBinding
        rvDrivesList = myDrivesLayoutBinding.rvDrivesList
        pullToRefreshDrives = myDrivesLayoutBinding.pullToRefreshDrives
        drivesProgBar = myDrivesLayoutBinding.drivesProgBar

        // The screen name passed here is the same string used below as the Picasso pause and
        // resume tag.
        myDrivesListAdapter = CompositeDrivesAdapter(requireContext(), getScreenName(), picasso)
        myDrivesListAdapter.onItemClickListener = { item: CompositeDrivesItem ->
            if (item.id == "-2") {
                showLongToast(getString(R.string.not_implemented))
            } else {
                // The whole item is passed under the "MyDriveItem" key for the detail screen to
                // read.
                navigateWithArgs(
                    R.id.action_navigation_drives_list_to_myDrivesDetailActivity,
                    bundleOf("MyDriveItem" to item),
                    getNavOptions(TransitionType.ZOOM)
                )
            }
            app.tracker().trackEvent(AppScreen.DRIVE_DETAILS, "DetailedDrive")
        }
        rvDrivesList.apply {
            adapter = myDrivesListAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Pause image loading while the user drags the list
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // Resumes on both idle and settling, so images keep loading while a fling
                        // coasts to a stop.
                        picasso.pauseTag(getScreenName())
                    } else {
                        picasso.resumeTag(getScreenName())
                    }
                }
            })
        }
        pullToRefreshDrives.setOnRefreshListener { pullToRefresh() }
        // Must stay after the adapter and views are assigned, because the observer can fire at
        // once with a cached value.
        observeDrives()
    }

    override fun getDefaultArgs() = AppScreen.DRIVES

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup) =
        MyDrivesLayoutBinding.inflate(inflater, container, false)
}
