/*
 * Shows recent panic events in a RecyclerView, drawing each entry either as a timed event row or
 * as an empty placeholder row. getItemViewType picks the row kind from the entry's id,
 * onCreateViewHolder inflates the matching layout, and bindItem routes the entry to the holder by
 * its class. After construction the list is replaced only through updateItems, which diffs old
 * against new so only changed rows are redrawn.
 */
package com.talvario.gemini.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AvailableVideoItemBinding
import app.ui.binding.PanicPlaceholderBinding
import com.talvario.gemini.data.model.entity.RecentPanic
import diff.PanicDiffCallback
import app.util.DateFormatter

class RecentPanicAdapter(items: List<RecentPanic> = emptyList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Readable from outside but reassigned only by updateItems, so every change after construction
     * goes through the diff.
     */
    var items: List<RecentPanic> = items
        private set

    private fun getItem(position: Int) = items[position]

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): AdapterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only the two types returned by getItemViewType are expected; any other value throws.
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                PanicViewHolder(AvailableVideoItemBinding.inflate(inflater, parent, false))
            }

            VIEW_TYPE_PLACEHOLDER -> {
                PanicPlaceholderViewHolder(PanicPlaceholderBinding.inflate(inflater, parent, false))
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        bindItem(holder as AdapterViewHolder, position)
    }

    @VisibleForTesting
    fun bindItem(
        holder: AdapterViewHolder,
        position: Int,
    ) {
        // Dispatches on the holder's class rather than on the view type, so any other
        // AdapterViewHolder subclass throws here.
        when (holder) {
            is PanicViewHolder -> holder.bind(getItem(position))
            is PanicPlaceholderViewHolder -> holder.bind(getItem(position))
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // An entry whose id equals PLACEHOLDER_ID becomes a placeholder row; every other id
        // becomes an ordinary item row.
        return when (items[position].id) {
            PLACEHOLDER_ID -> VIEW_TYPE_PLACEHOLDER
            else -> VIEW_TYPE_ITEM
        }
    }

    fun updateItems(newItems: List<RecentPanic>) {
        // The diff is computed against the old list before the swap, and items is set before
        // dispatching so rows rebound by the updates read the new list; calculateDiff runs on the
        // calling thread.
        val diffUtil = PanicDiffCallback(this.items, newItems)
        val diffResult = DiffUtil.calculateDiff(diffUtil)
        this.items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    inner class PanicViewHolder(view: AvailableVideoItemBinding) : AdapterViewHolder(view.root) {
        private val timeView: TextView by lazy { view.eventTime }
        private val sourceView: TextView by lazy { view.eventName }

        fun bind(item: RecentPanic) {
            // The time comes from incidentTs through DateFormatter.formatTimeAmPm, and the name
            // from the source's getStringValue.
            timeView.text = DateFormatter.formatTimeAmPm(item.incidentTs)
            sourceView.text = item.source.getStringValue()
        }
    }

    inner class PanicPlaceholderViewHolder(view: PanicPlaceholderBinding) : AdapterViewHolder(view.root) {

        fun bind(item: RecentPanic) {
            // The placeholder has no content to bind
        }
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_PLACEHOLDER = 2

        // Id of the entry shown as a placeholder
        private const val PLACEHOLDER_ID = "-2"
    }
}
