/*
 * Shows drive thumbnails with their times in a RecyclerView and tracks one selected position.
 * Images are fetched with Picasso from an address built from a string resource plus each item's
 * path, and every request is tagged with picassoTag. updateSelectedIndex marks the old and new
 * rows changed so bind can redraw each card's stroke, and updateItems replaces the list through a
 * DiffUtil pass. firstItem, lastItem and selectedItem read the current list and return null rather
 * than throwing when it is empty.
 */
package com.talvario.gemini.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ThumbnailListItemBinding
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.DriveDetailThumbnails
import com.google.android.material.card.MaterialCardView
import com.squareup.picasso.Picasso
import diff.ThumbnailDiffCallback
import app.util.DateFormatter
import transform.ThumbnailTransform as ThumbnailTransformation

class ThumbnailAdapter(
    private val context: Context,
    private val picassoTag: String,
    private val picasso: Picasso,
    private var items: List<DriveDetailThumbnails> = emptyList(),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at 0, so the first row is highlighted before any call to updateSelectedIndex.
     */
    var selectedIndex: Int = 0
        private set

    val firstItem: DriveDetailThumbnails?
        get() = if (items.isEmpty()) null else items[0]

    val lastItem: DriveDetailThumbnails?
        get() = if (items.isEmpty()) null else items[items.size - 1]

    /**
     * Returns null when the list is empty or selectedIndex lies outside 0 until items.size, e.g.
     * index 5 with 3 items.
     */
    val selectedItem: DriveDetailThumbnails?
        get() = if (items.isNotEmpty() && selectedIndex >= 0 && selectedIndex < items.size) items[selectedIndex] else null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): AdapterViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding = ThumbnailListItemBinding.inflate(layoutInflater, parent, false)
        return ThumbnailViewHolder(binding)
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
        when (holder) {
            is ThumbnailViewHolder -> holder.bind(items[position])
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /// <summary>
    /// Update selected index, and notify data changed on this and previous index.
    /// </summary>
    fun updateSelectedIndex(index: Int) {
        val prevIndex = selectedIndex
        // Selecting the current index again sends no notifications.
        if (prevIndex == index) return

        selectedIndex = index
        // The old row is refreshed only if it is still inside the list, so its stroke is cleared;
        // e.g. moving from 2 to 5 notifies rows 2 and 5.
        if (prevIndex >= 0 && prevIndex < itemCount) {
            notifyItemChanged(prevIndex)
        }
        notifyItemChanged(selectedIndex)
    }

    fun updateItems(newItems: List<DriveDetailThumbnails>) {
        // The diff runs against the old list first; items is replaced before dispatch so rebinds
        // read the new entries.
        val diffCallback = ThumbnailDiffCallback(oldList = items, newList = newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    inner class ThumbnailViewHolder(view: ThumbnailListItemBinding) : AdapterViewHolder(view.root) {

        private val thumbnailView: ImageView by lazy {
            view.img
        }
        private val timestampView: TextView by lazy {
            view.title
        }
        private val cardView: MaterialCardView by lazy {
            view.cardView
        }

        private fun buildUrl(path: String): Uri {
            // The path is appended straight after the endpoint string with no separator, so any
            // slash must come from one of the two.
            val baseUrl = context.getString(R.string.cmt_endpoint)
            return Uri.parse("$baseUrl$path")
        }

        fun bind(item: DriveDetailThumbnails) {
            timestampView.text = DateFormatter.formatTimeWithSeconds(item.timestamp.time)

            // Compares the row's current adapter position with selectedIndex; the stroke changes
            // only when the row is rebound, which updateSelectedIndex triggers for both affected
            // rows.
            if (bindingAdapterPosition == selectedIndex) {
                cardView.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")))
            } else {
                cardView.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#00000000")))
            }
            // An empty path loads the bundled no_thumbnail drawable, scaled with centerInside
            // instead of being cropped; both requests carry picassoTag so they can be handled as a
            // group through Picasso's tag calls.
            if (item.path.isNotEmpty()) {
                picasso.load(buildUrl(item.path))
                    .fit()
                    .centerCrop()
                    .transform(ThumbnailTransformation.create())
                    .placeholder(R.drawable.thumbnail_loading)
                    .tag(picassoTag)
                    .into(thumbnailView)
            } else {
                picasso.load(R.drawable.no_thumbnail)
                    .fit()
                    .centerInside()
                    .tag(picassoTag)
                    .into(thumbnailView)
            }
        }
    }
}
