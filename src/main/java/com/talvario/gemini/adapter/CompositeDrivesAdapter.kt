/*
 * Shows a list of drives in which each row is a drive card, an empty-state message or a blank
 * placeholder, chosen by the item's id. updateItems diffs the old list against the new one with
 * DriveDiffCallback, then swaps in the new list. That list is read by getItemCount,
 * getItemViewType and every holder's bind. A drive row's date header and footer depend on its
 * neighbour and its position, so they are worked out at bind time. Thumbnails load through the
 * injected Picasso instance under picassoTag.
 */
package com.talvario.gemini.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DrivesItemEmptyBinding
import app.ui.binding.DrivesListItemBinding
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.ui.drives.DurationFormatter
import com.talvario.gemini.ui.drives.RouteFormatter
import com.squareup.picasso.Picasso
import diff.DriveDiffCallback
import transform.ThumbnailTransform
import app.util.ClickDebouncer
import app.util.DriveDateUtils

/**
 * RecyclerView adapter for displaying [CompositeDrivesItem] objects
 * in the drives list.
 */
class CompositeDrivesAdapter(
    private val context: Context,
    private val picassoTag: String,
    private val picasso: Picasso,
    private var items: List<CompositeDrivesItem> = listOf()
) : RecyclerView.Adapter<AdapterViewHolder>() {

    companion object {
        /**
         * Milliseconds in one day. Multiplied by FILE_AVAILABILITY_DAYS it gives the age window
         * used by setFooterText: 182 × 86,400,000 = 15,724,800,000 ms.
         */
        private const val DAY_MS = 86_400_000L
        private const val FILE_AVAILABILITY_DAYS = 182L
    }

    private var routeFormatter = RouteFormatter(context)
    private val durationFormatter = DurationFormatter(context)

    /**
     * Receives the tapped drive item; while null, tapping a drive row only runs the debounce.
     */
    var onItemClickListener: ((CompositeDrivesItem) -> Unit)? = null

    /** Replaces [items] and notifies the adapter via [DiffUtil]. */
    fun updateItems(newItems: List<CompositeDrivesItem>) {
        val diffResult = DiffUtil.calculateDiff(DriveDiffCallback(items, newItems))
        // The old last drive shows the footer; when drives are added after it, its content is
        // unchanged, so the diff does not rebind it and it is rebound here to hide the footer.
        val oldLast = if (items.isEmpty()) RecyclerView.NO_POSITION else diffResult.convertOldPositionToNew(items.size - 1)
        // Swapped before dispatching, so that getItemCount and any binds caused by the dispatched
        // updates see the new list.
        items = newItems
        diffResult.dispatchUpdatesTo(this)
        // No rebind happens when the old last row is still last, or when it was removed, since
        // convertOldPositionToNew then returns NO_POSITION.
        if (oldLast != RecyclerView.NO_POSITION && oldLast != newItems.size - 1) notifyItemChanged(oldLast)
    }

    // -- ViewHolder --

    inner class DriveViewHolder(view: DrivesListItemBinding) : AdapterViewHolder(view.root) {
        /**
         * Each view is fetched from the binding on first access and then cached for the holder's
         * lifetime.
         */
        private val titleText by lazy { view.headerText }
        private val footerText by lazy { view.footerText }
        private val footerLayout by lazy { view.footerLayout }
        private val routeText by lazy { view.driveCard.startPlaceToEndPlace }
        private val durationText by lazy { view.driveCard.timeDurationDistanceEventCount }
        private val roadThumbnail by lazy { view.driveCard.thumbnailRoad }
        private val cabinThumbnail by lazy { view.driveCard.thumbnailCabin }
        private val shimmer by lazy { view.shimmerRoot }

        fun bind(item: CompositeDrivesItem) {
            itemView.setOnClickListener {
                onItemClickListener?.invoke(item)
                ClickDebouncer.debounce(itemView, 1000L)
            }

            // Date header, hidden when the previous item falls on the same date
            val dateLabel = if (adapterPosition != 0 &&
                DriveDateUtils.getDateLabel(item) == DriveDateUtils.getDateLabel(items[adapterPosition - 1])
            ) {
                ""
            } else {
                DriveDateUtils.getDateLabel(item)
            }

            // An empty label means the previous row has the same date label. For example, with two
            // same-day drives at positions 4 and 5, only position 4 shows the header. Each row's
            // header is therefore derived from the row before it.
            if (dateLabel.isEmpty().not()) {
                titleText.text = dateLabel
                titleText.visibility = View.VISIBLE
            } else {
                titleText.visibility = View.GONE
            }

            // Stop shimmer
            shimmer.stopShimmer()
            shimmer.setShimmer(null)

            durationText.text = durationFormatter.format(item)

            // Thumbnails
            loadThumbnail(item.thumbnailCabinPath, cabinThumbnail)
            // A null or empty path on either side shows the no-video drawable instead of loading
            // from the endpoint.
            loadThumbnail(item.thumbnailRoadPath, roadThumbnail)

            // Route
            routeText.text = routeFormatter.format(item.sAddress, item.eAddress)

            // Footer — only on the last item
            if (adapterPosition == itemCount - 1) {
                // The footer text depends on how old this last drive is (see setFooterText).
                setFooterText(item, footerText)
                footerLayout.visibility = View.VISIBLE
            } else {
                footerLayout.visibility = View.GONE
            }
        }
    }

    // -- Sentinel ViewHolders (empty-state) --

    inner class EmptyViewHolder(view: DrivesItemEmptyBinding) : AdapterViewHolder(view.root) {
        private val emptyText by lazy { view.emptyDrivesText }

        fun bind(item: CompositeDrivesItem) {
            // The item is not read; every empty row shows the same no-drive string.
            val text = context.getString(R.string.common_no_drive)
            emptyText.text = text
        }
    }

    inner class PlaceholderViewHolder(view: DrivesListItemBinding) : AdapterViewHolder(view.root) {
        fun bind(item: String?) {
        }
    }

    // -- Adapter overrides --

    override fun getItemCount() = items.size

    /**
     * These numbers must match the cases in onCreateViewHolder. Any id other than "-2" or "-1" is
     * treated as a drive.
     */
    override fun getItemViewType(position: Int) = when (items[position].id) {
        "-2" -> 3 // EMPTY_DRIVES_ITEM
        "-1" -> 4 // PLACEHOLDER_DRIVES_ITEM
        else -> 0 // DRIVE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            3 -> {
                val emptyViewBinding = DrivesItemEmptyBinding.inflate(inflater, parent, false)
                EmptyViewHolder(emptyViewBinding)
            }

            0 -> {
                val driveItemBinding = DrivesListItemBinding.inflate(inflater, parent, false)
                DriveViewHolder(driveItemBinding)
            }

            4 -> {
                val viewBinding = DrivesListItemBinding.inflate(inflater, parent, false)
                PlaceholderViewHolder(viewBinding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The branch is chosen by the holder's class, not by the view type. Placeholder rows receive
     * no data.
     */
    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        when (holder) {
            is DriveViewHolder -> holder.bind(items[position])
            is EmptyViewHolder -> holder.bind(items[position])
            is PlaceholderViewHolder -> holder.bind(null)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    // -- Helpers --

    private fun setFooterText(item: CompositeDrivesItem, view: TextView) {
        val endMessage = context.getString(R.string.that_s_all_for_now)
        val now = System.currentTimeMillis()
        // The cut-off is now minus 182 days. A last drive 200 days old falls below it and shows
        // the availability message, while one 30 days old shows the end-of-list message.
        val oldTimestamp = now - (FILE_AVAILABILITY_DAYS * DAY_MS)
        view.text = if (oldTimestamp > DriveDateUtils.getTimestamp(item)) {
            context.getString(R.string.drive_details_availability)
        } else {
            endMessage
        }
    }

    /**
     * Every request carries picassoTag, so callers can pause, resume or cancel this adapter's
     * loads together through Picasso's tag calls. Remote frames are centred inside the view with
     * ThumbnailTransform and show a loading drawable meanwhile. The fallback drawable is cropped
     * to fill the view.
     */
    fun loadThumbnail(path: String?, thumbnail: ImageView) {
        if (!path.isNullOrEmpty()) {
            val videoUri = buildVideoUri(path)
            picasso.load(videoUri)
                .fit()
                .centerInside()
                .transform(ThumbnailTransform.create())
                .placeholder(R.drawable.thumbnail_loading)
                .tag(picassoTag)
                .into(thumbnail)
        } else {
            picasso.load(R.drawable.no_video_thumbnail)
                .fit()
                .centerCrop()
                .tag(picassoTag)
                .into(thumbnail)
        }
    }

    private fun buildVideoUri(path: String): Uri {
        val cmtEndpoint = context.getString(R.string.cmt_endpoint)
        // The endpoint and path are joined with no separator, so any needed slash must already be
        // in one of them.
        return Uri.parse("$cmtEndpoint$path")
    }
}
