/*
 * Shows the history of video requests in a list backed by an activity-scoped
 * VideoRequestsViewModel. The list is filled by observing the view model's videoRequests. Both
 * swipe-to-refresh and the G2 override call refreshVideos. Tapping a row routes on the item's
 * processed state, either to a detail load or to an information dialog. Opening a detail fetches
 * the incident off the main thread, then navigates with it as the "INCIDENT" argument or shows an
 * error toast.
 */
package com.talvario.gemini.ui

import app.analytics.AppScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.adapter.VideoRequestAdapter
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.VideoRequest
import app.ui.binding.VideoShareLayoutBinding
import com.talvario.gemini.types.utils.ProcessedState
import com.talvario.gemini.viewmodel.VideoRequestsViewModel
import com.talvario.sdk.CLog
import coroutine.CoroutineWrapper
import extensions.addOnItemClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.ItemClickListener

class VideoRequestHistoryFragment : BaseVideoRequestHistoryFragment() {
    companion object {}

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        VideoShareLayoutBinding.inflate(inflater, container, false)

    /**
     * Obtained with activityViewModels, so this instance and its videoRequests data are shared
     * with other fragments of the host activity and outlive this fragment's view.
     */
    private val viewModel: VideoRequestsViewModel by activityViewModels()

    override fun getScreenName(): String = "VideoRequestHistoryFragment"
    /**
     * Assigned in onViewCreatedHook. refreshVideos and its callbacks use it, so they must only run
     * after that hook has set it.
     */
    private lateinit var pullToRefreshVideo: SwipeRefreshLayout

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        super.onViewCreatedHook(savedInstanceState)
        val videoShareLayoutBinding = binding as VideoShareLayoutBinding
        val toolbar = videoShareLayoutBinding.toolbar.toolbarHelp
        val toolbarTitle = videoShareLayoutBinding.toolbar.toolbarTitle
        pullToRefreshVideo = videoShareLayoutBinding.pullToRefreshVideo

        val recyclerView = videoShareLayoutBinding.recyclerView

        toolbar.setNavigationOnClickListener { navigateHome() }
        toolbarTitle.text = getString(R.string.menu_video_share_history)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        val adapter = VideoRequestAdapter(requireContext())
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        recyclerView.addOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                // The position indexes the adapter's current items, which may be just the
                // placeholder from observeVideoList. For example, with no requests, position 0 is
                // that placeholder and its processedState picks the branch.
                val item = adapter.items[position]

                // States other than the four listed below do nothing on tap.
                when (item.processedState) {
                    ProcessedState.AVAILABLE -> loadPanicIncident(item)
                    ProcessedState.PROCESSING -> showVideoProcessingDialog()
                    ProcessedState.NOT_AVAILABLE -> showVideoNotAvailableDialog()
                    ProcessedState.DELETED -> showVideoDeletedDialog()
                    else -> Unit
                }
            }
        })
        // Observation is tied to viewLifecycleOwner, so updates stop when the view is destroyed
        // and start again when it is recreated.
        observeVideoList(adapter)


        pullToRefreshVideo.setOnRefreshListener {
            refreshVideos()
        }

        // The cast to Bundle throws if the fragment was opened without arguments. Any
        // notificationScreen value other than "None" records a push-notification screen event.
        val notificationScreen = VideoRequestHistoryFragmentArgs.fromBundle(arguments as Bundle).notificationScreen
        if (notificationScreen != "None") {
            app.analytics.track(AppScreen.PUSH_NOTIFICATION, "VideoHistoryItem")
        }
    }

    @javax.inject.Inject
    lateinit var coroutineWrapper: CoroutineWrapper

    /**
     * The spinner is turned on inside the block. It is turned off either by submitVideoRequest's
     * completion callback or by onError, which also logs a warning, so a failure does not leave it
     * spinning.
     */
    private fun refreshVideos() {
        coroutineWrapper.launchCatching(
            "VideoRequestHistoryFragment",
            lifecycleScope,
            onError = { throwable ->
                CLog.w("VideoRequestHistoryFragment", "refresh failed $throwable")
                pullToRefreshVideo.isRefreshing = false
            },
            block = {
                pullToRefreshVideo.isRefreshing = true
                viewModel.submitVideoRequest {
                    pullToRefreshVideo.isRefreshing = false
                }
            })
    }

    /**
     * Runs the base G2 first, then also refreshes the video list.
     */
    override fun G2() {
        super.G2()
        refreshVideos()
    }

    /**
     * Each of these three dialogs shows a title, a message and an OK button whose only action is
     * to dismiss it.
     */
    fun showVideoDeletedDialog() {
        showDialog(
            getString(R.string.video_deleted_title),
            getString(R.string.video_deleted_case),
            getString(android.R.string.ok)
        ) { dialog, _ -> dialog.dismiss() }
    }

    fun showVideoNotAvailableDialog() {
        showDialog(
            getString(R.string.video_not_available_title),
            getString(R.string.video_not_available),
            getString(android.R.string.ok)
        ) { dialog, _ -> dialog.dismiss() }
    }

    fun showVideoProcessingDialog() {
        showDialog(
            getString(R.string.video_process_title),
            getString(R.string.video_process),
            getString(android.R.string.ok)
        ) { dialog, _ -> dialog.dismiss() }


    }

    /**
     * A non-null, non-empty list is passed through unchanged, so the adapter always holds at least
     * one item.
     */
    private fun observeVideoList(adapter: VideoRequestAdapter) {
        viewModel
            .videoRequests
            .observe(viewLifecycleOwner) {
                // Show a single placeholder entry when there are no requests
                if (it == null || it.isEmpty()) {
                    adapter.updateItems(listOf(viewModel.createPlaceholderRequest()))
                } else {
                    adapter.updateItems(it)
                }
            }

    }

    private fun loadPanicIncident(item: VideoRequest) {
        val panicIncidentId = item.id
        // The lookup runs on Dispatchers.Default within the view's lifecycle scope, so it is
        // cancelled if the view is destroyed before it finishes.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val recentPanic = viewModel.cancelPanicRequest(panicIncidentId)
            // Navigation and toasts touch the UI, so the result is handled back on the main
            // dispatcher.
            withContext(Dispatchers.Main) {
                // A null result and a result whose id is "-2" are treated the same way, and both
                // end in the no-content toast.
                if (null != recentPanic && recentPanic.id != "-2") {
                    app.analytics.track(defaultArgs, "DetailedDrive")
                    findNavController()
                        .navigate(
                            R.id.action_navigation_panic_list_to_panicDetailActivity,
                            bundleOf("INCIDENT" to recentPanic)
                        )
                } else {
                    showLongToast(getString(R.string.playback_error_no_content))
                }
            }
        }
    }
}
