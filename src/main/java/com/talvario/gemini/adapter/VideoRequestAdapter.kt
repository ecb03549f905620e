/*
 * Shows VideoRequest entries in a RecyclerView with two row kinds: placeholder rows and detail
 * rows that show source, processing state, request date, and start time with duration.
 * getItemViewType maps each item to type 0 or 1, onCreateViewHolder inflates the binding that
 * matches, and onBindViewHolder dispatches on the holder's class. updateItems computes a DiffUtil
 * diff from the current list to the new one, swaps the list, and then dispatches the changes so
 * only the affected rows are notified. The constructor context inflates layouts and supplies the
 * format strings.
 */
package com.talvario.gemini.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.IncidentSource
import com.talvario.gemini.data.model.entity.VideoRequest
import com.talvario.gemini.types.utils.ProcessedState
import app.ui.binding.ItemVideoRequestBinding
import app.ui.binding.ItemVideoRequestDetailBinding
import diff.VideoRequestDiffCallback
import app.util.DateFormatter

class VideoRequestAdapter(private val context: Context, items: List<VideoRequest> = emptyList()) :
    RecyclerView.Adapter<AdapterViewHolder>() {

    companion object

    /**
     * The setter is private, so only updateItems replaces the list, which keeps the list in step
     * with the changes sent to the RecyclerView.
     */
    var items: List<VideoRequest> = items
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val inflater = LayoutInflater.from(context)

        // viewType comes from getItemViewType, so only 0 and 1 arrive here; any other value
        // throws.
        return when (viewType) {
            0 -> {
                val binding =
                    ItemVideoRequestBinding.inflate(inflater, parent, false)
                PlaceholderViewHolder(binding)
            }

            1 -> {
                val binding = ItemVideoRequestDetailBinding.inflate(inflater, parent, false)
                VideoRequestViewHolder(binding)
            }

            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun updateItems(newItems: List<VideoRequest>) {
        // The callback receives the old list first and the new one second, and DiffUtil reads both
        // to compute the result.
        val diffCallback = VideoRequestDiffCallback(items, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // The list must be swapped before dispatchUpdatesTo, because the notifications can lead to
        // getItemCount and binding calls that read items; in the other order they would see the
        // old list.
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    // Items with id "-2" are shown as placeholders
    override fun getItemViewType(position: Int): Int {
        // For example, an item with id "-2" gets type 0 and the placeholder layout, while id "17"
        // gets type 1 and the detail layout.
        return if (items[position].id == "-2") 0 else 1
    }

    inner class PlaceholderViewHolder(view: ItemVideoRequestBinding) : AdapterViewHolder(view.root) {
        fun bindItem(item: VideoRequest) {

        }
    }

    inner class VideoRequestViewHolder(view: ItemVideoRequestDetailBinding) : AdapterViewHolder(view.root) {
        private val dateView: TextView by lazy{view.dateText}
        private val timeView: TextView by lazy{view.timeText}
        private val sourceView: TextView by lazy{view.sourceText}
        private val stateView: TextView by lazy{view.stateText}

        fun bindItem(item: VideoRequest) {
            // This is a millisecond difference, so a negative span (end before start) gives a
            // negative minute count, for example -90,000 ms becomes -1 after integer division.
            val diff = item.endTime.time - item.startTime.time
            // This is the whole duration in minutes. For example,
            // 5,400,000 ms is 90 minutes, shown as 90. Seconds are dropped.
            val diffInMinutes = diff / (60 * 1000)

            // APP and CUBA fill the requestedSource format with a fixed label, and any other
            // source shows the enum's own string.
            when (item.source) {
                IncidentSource.APP -> {
                    sourceView.text = String.format(context.getString(R.string.requestedSource), "App Request")
                }

                IncidentSource.CUBA -> {
                    sourceView.text = String.format(context.getString(R.string.requestedSource), "Northwind Rides")
                }

                else -> {
                    sourceView.text = item.source.toString()
                }
            }

            // The state's string form is shown as is, and the when below sets only its color:
            // AVAILABLE, PROCESSING and DELIVERED share one color, and NOT_AVAILABLE and DELETED
            // share another.
            stateView.text = item.processedState.toString()
            when(item.processedState){
                ProcessedState.AVAILABLE -> {
                    stateView.setTextColor(android.graphics.Color.parseColor("#009688"))
                }
                ProcessedState.PROCESSING -> {
                    stateView.setTextColor(android.graphics.Color.parseColor("#009688"))
                }
                ProcessedState.DELIVERED -> {
                    stateView.setTextColor(android.graphics.Color.parseColor("#009688"))
                }
                ProcessedState.NOT_AVAILABLE -> {
                    stateView.setTextColor(android.graphics.Color.parseColor("#FF3B30"))
                }
                ProcessedState.DELETED -> {
                    stateView.setTextColor(android.graphics.Color.parseColor("#FF3B30"))
                }
                // UNKNOWN keeps the text color it has.
                else -> {}
            }
            // The date shown here is the creation date, not the start date used on the next line.
            dateView.text = String.format(context.getString(R.string.requestedDateInfo), DateFormatter.formatShortDate(item.createdDate.time))
            // Shows the start time's date and clock time, plus the duration in minutes computed
            // above.
            timeView.text = String.format(context.getString(R.string.requestedTimeInfo), DateFormatter.formatShortDate(item.startTime.time), DateFormatter.formatTimeAmPm(item.startTime.time), diffInMinutes)
        }
    }

    /**
     * Dispatch goes by holder class rather than by view type, and both branches pass the item at
     * the same position.
     */
    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        when (holder) {
            is VideoRequestViewHolder -> {
                holder.bindItem(items[position])
            }

            is PlaceholderViewHolder -> {
                holder.bindItem(items[position])
            }

            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }
}
