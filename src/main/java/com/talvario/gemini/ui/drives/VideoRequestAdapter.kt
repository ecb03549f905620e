/*
 * Shows pending video requests in a RecyclerView and picks a layout for each item: a row with the
 * request's time range or an empty-state layout. getItemViewType makes this choice from the item's
 * id. Items are replaced through submitItems, which diffs the old list against the new one so only
 * changed rows are redrawn.
 */
package com.talvario.gemini.ui.drives

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.talvario.gemini.adapter.AdapterViewHolder
import com.talvario.gemini.data.model.entity.VideoRequest
import app.ui.binding.PendingVideoRequestItemBinding
import app.ui.binding.PendingVideoRequestsEmptyBinding
import diff.VideoRequestDiffCallback
import app.util.DateFormatter

class VideoRequestAdapter(
    private var items: List<VideoRequest> = emptyList()
): RecyclerView.Adapter<AdapterViewHolder>() {
    companion object {
        private const val TYPE_PLACEHOLDER = 1
        private const val TYPE_REQUESTED_VIDEO = 2
    }

    inner class VideoRequestViewHolder(view: PendingVideoRequestItemBinding)
        : AdapterViewHolder(view.root) {
        private val timeRangeView : TextView by lazy {
            view.startEndTime
        }

        fun bind(video: VideoRequest) {
            // Produces the start and end times joined by " - ", each formatted through
            // DateFormatter.formatTimeAmPm.
            val time = "${DateFormatter.formatTimeAmPm(video.startTime.time)} - ${DateFormatter.formatTimeAmPm(video.endTime.time)}"
            timeRangeView.text = time
        }
    }

    inner class PlaceholderViewHolder(
        view: PendingVideoRequestsEmptyBinding
    ) : AdapterViewHolder(view.root)


    private fun getItem(position: Int): VideoRequest = items[position]

    /**
     * Placeholder holders show a fixed inflated layout, so only request rows need binding.
     */
    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        if (holder is VideoRequestViewHolder) {
            holder.bind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_PLACEHOLDER -> {
                PlaceholderViewHolder(
                    PendingVideoRequestsEmptyBinding.inflate(inflater, parent, false)
                )
            }
            TYPE_REQUESTED_VIDEO -> {
                VideoRequestViewHolder(
                    PendingVideoRequestItemBinding.inflate(inflater, parent, false)
                )
            }
            else -> {
                // Only the two view types returned by getItemViewType are expected here.
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    fun submitItems(newItems: List<VideoRequest>) {
        // calculateDiff runs synchronously on the calling thread. items must be swapped before
        // dispatchUpdatesTo, so that RecyclerView reads the new count and contents when it applies
        // the changes.
        val result = DiffUtil.calculateDiff(
            VideoRequestDiffCallback(oldList = items, newList = newItems)
        )
        items = newItems
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // An item whose id is "-2" renders as the empty-state placeholder. Any other id renders as
        // a request row.
        return when (getItem(position).id) {
            "-2" -> TYPE_PLACEHOLDER
            else -> TYPE_REQUESTED_VIDEO
        }
    }
}
