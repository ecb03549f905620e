/*
 * A RecyclerView adapter that lists RecentPanic records and picks one of four row layouts from
 * sentinel id strings: incident cards, a footer message, a hidden row and a skeleton row.
 * submitItems diffs the new list against the current one, swaps it in, then dispatches the
 * changes, so the list should only be replaced through it. On every bind, card rows read the last
 * share request id from the DAO to choose between an animated new badge and an unviewed dot. They
 * then fill in time, date, count and location, and style the card by incident source and status.
 * Card clicks go to the optional itemClickListener.
 */
package com.talvario.gemini.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.ItemVideoListBinding
import app.ui.binding.ItemVideoListEmptyBinding
import app.ui.binding.ItemVideoListFooterBinding
import app.util.CameraPolicy
import app.util.DateFormatter

import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.GeminiIncidentsStatus
import com.talvario.gemini.data.model.entity.IncidentSource
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.download.io.IncidentSharingDAO
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView

import app.util.ClickDebouncer
import app.util.getColorCompat

import com.talvario.gemini.adapter.PanicDiffUtilCallback

class RecentPanicAdapter3(private val context: Context,
                          private val videoDownloadDao: IncidentSharingDAO,
                          items: List<RecentPanic> = emptyList()) :
    RecyclerView.Adapter<AdapterViewHolder>() {
    /**
     * The setter is private so the list changes only in submitItems, which keeps the diff base
     * equal to what the RecyclerView was last told about.
     */
    var items: List<RecentPanic> = items
        private set

    var itemClickListener: ((RecentPanic) -> Unit)? = null

    /**
     * Java callers see this setter as onItemClick; it has the same effect as assigning
     * itemClickListener directly.
     */
    @JvmName("onItemClick")
    fun setItemClickListener(listener: (RecentPanic) -> Unit) {
        itemClickListener = listener
    }

    companion object

    /**
     * The diff is computed against the old list before it is replaced, and dispatched only after,
     * so any rebinds triggered by the dispatch read newItems. calculateDiff runs synchronously on
     * the calling thread.
     */
    fun submitItems(newItems: List<RecentPanic>) {
        val difference = PanicDiffUtilCallback(items, newItems)
        val diffResult = DiffUtil.calculateDiff(difference)
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Ids "-2", "-1" and "-4" select the hidden, skeleton and footer rows; any other id is a real
     * card. For example, an item with id "-4" yields type 1, which onCreateViewHolder inflates as
     * the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].id) {
            "-2" -> 2
            "-1" -> 3
            "-4" -> 1
            else -> 0
        }
    }

    /**
     * These type numbers must match getItemViewType. The skeleton row reuses the card layout, and
     * any other number throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            0 -> {
                val binding = ItemVideoListBinding.inflate(inflater, parent, false)
                PanicViewHolder(binding)
            }

            1 -> {
                val binding = ItemVideoListFooterBinding.inflate(inflater, parent, false)
                EndOfListViewHolder(binding)
            }

            2 -> {
                val binding = ItemVideoListEmptyBinding.inflate(inflater, parent, false)
                HiddenItemViewHolder(binding)
            }

            3 -> {
                val binding = ItemVideoListBinding.inflate(inflater, parent, false)
                SkeletonViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    // Function to bind data to the view holders
    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // The footer ignores its item and always shows the same string resource; the skeleton gets
        // null.
        when (holder) {
            is PanicViewHolder -> holder.bind(items[position])
            is EndOfListViewHolder -> {
                val message = context.getString(R.string.that_s_all_for_now)
                holder.bind(message)
            }

            is HiddenItemViewHolder -> holder.bind(items[position])
            is SkeletonViewHolder -> holder.bind(null)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Inflates the card layout but only hides its badge container, so the other card views keep
     * their layout defaults.
     */
    inner class SkeletonViewHolder(view: ItemVideoListBinding) : AdapterViewHolder(view.root) {
        private val badgeContainer: Lazy<FrameLayout> = lazy {
            view.newItemBadge
        }


        private fun getBadgeContainer(): FrameLayout {
            return badgeContainer.value
        }

        fun bind(item: String?) {
            // The item argument is not used.
            getBadgeContainer().setVisibility(View.GONE)
        }
    }

    // ViewHolder for a recent panic item
    inner class PanicViewHolder(view: ItemVideoListBinding) : AdapterViewHolder(view.root) {
        // Lazily resolved child views
        private val timeText: Lazy<TextView> = lazy { view.date }
        /**
         * timeText holds the binding's date view and dateText holds its time view. bindDetails
         * writes the day-date into the first and the AM/PM time into the second.
         */
        private val dateText: Lazy<TextView> = lazy { view.time }
        private val locationText: Lazy<TextView> = lazy { view.location }
        private val sourceText: Lazy<TextView> = lazy { view.trigger }
        private val cardView: Lazy<MaterialCardView> = lazy { view.thumbnail }
        private val iconView: Lazy<ImageView> = lazy { view.thumbImage }
        private val shimmerLayout: Lazy<ShimmerFrameLayout> = lazy { view.shimmerLayout }
        private val newItemBadge: Lazy<FrameLayout> = lazy { view.newItemBadge }
        private val countText: Lazy<TextView> = lazy { view.eventsCount }
        private val driveCard: Lazy<ConstraintLayout> = lazy { view.driveCard }

        // Getters for views
        fun getDriveCard(): ConstraintLayout { return (driveCard.value) }
        private fun getTimeText(): TextView { return (timeText.value) }
        private fun getCountText(): TextView { return (countText.value) }
        private fun getLocationText(): TextView { return (locationText.value) }
        private fun getNewItemBadge(): FrameLayout { return (newItemBadge.value) }
        private fun getShimmerLayout(): ShimmerFrameLayout { return (shimmerLayout.value) }
        private fun getIconView(): ImageView { return (iconView.value) }
        private fun getCardView(): MaterialCardView { return (cardView.value) }
        private fun getDateText(): TextView { return (dateText.value) }
        private fun getSourceText(): TextView { return (sourceText.value) }

        /**
         * Sets the trigger label background, the card fill and the icon. A null iconRes clears the
         * image, so a recycled holder does not keep the previous row's icon.
         */
        private fun applyStyle(badgeRes: Int, colorRes: Int, iconRes: Int?) {
            getSourceText().setBackground(ContextCompat.getDrawable(context, badgeRes))
            getCardView().setCardBackgroundColor(context.getColorCompat(colorRes))
            iconRes?.let { iconRes -> getIconView().setImageDrawable(ContextCompat.getDrawable(context, iconRes)) } ?: getIconView().setImageDrawable(null)
        }

        fun bind(item: RecentPanic) {

            // The listener is re-set on every bind to capture the current item. itemClickListener
            // is read at click time, so a listener assigned after binding still receives the
            // click.
            this.itemView.setOnClickListener {
                itemClickListener?.invoke(item)
                ClickDebouncer.debounce(this.itemView, 1000L)
            }

            // Real cards show no shimmer effect, so it is stopped and removed.
            getShimmerLayout().stopShimmer()
            getShimmerLayout().setShimmer(null)

            // The DAO is queried on every bind. Only the item whose id equals the last share
            // request id gets the animated badge.
            val idLastSharedVideo = videoDownloadDao.getLastShareRequestId()
            val newItem = item.id == idLastSharedVideo

            if (newItem) {
                // newItemBadge is expected to hold at least two children: child 0 is the unviewed
                // dot and child 1 is the animated badge, whose background must be an
                // AnimationDrawable. Both branches set both children, so a recycled view never
                // shows a stale badge.
                getNewItemBadge()[0]
                    .setVisibility(View.GONE)
                getNewItemBadge()[1]
                    .setVisibility(View.VISIBLE)
                (getNewItemBadge()[1].background as AnimationDrawable).start()
            } else {
                getNewItemBadge()[1]
                    .setVisibility(View.GONE)
                getNewItemBadge()[0]
                    .setVisibility(if (item.isViewed) View.GONE else View.VISIBLE)
            }

            if (CameraPolicy.isAvailable()) {
                // When the policy reports available, the item's own events list is emptied in
                // place. This changes the shared model object, and bindDetails then shows no count
                // badge. A null list is skipped.
                item.events?.clear()
            }

            // The order matters: bindTrigger runs last and may overwrite the date and location
            // text for external-button incidents.
            bindDetails(item)
            bindTrigger(item)


        }

        private fun bindDetails(panic: RecentPanic) {
            // A null events list counts as zero videos.
            val videoCount = if (panic.events == null) 0 else panic.events.size

            getTimeText().setText(
                DateFormatter.formatDayDate(
                    panic.incidentTs
                )
            )
            getDateText().setText(
                DateFormatter.formatTimeAmPm(
                    panic.incidentTs
                )
            )

            // With three events the badge reads "+3" on a red background. With none, INVISIBLE
            // hides it but keeps its space in the layout.
            if (videoCount > 0) {
                getCountText().setVisibility(View.VISIBLE)
                getCountText().text = "+$videoCount"
                getCountText().background =
                    ContextCompat.getDrawable(context, R.drawable.bg_badge_red)
            } else {
                getCountText().setVisibility(View.INVISIBLE)
            }

            getLocationText().setHasTransientState(true)
            // The literal fallback is used if the address, its city or its state is null.
            // Otherwise the text is "city, state", for example "Austin, TX".
            if (panic.address == null || panic.address.city == null || panic.address.state == null)
                getLocationText().setText("Location unknown")
            else getLocationText().text = panic.address.city + ", " + panic.address.state
            getLocationText().setVisibility(View.VISIBLE)
            getLocationText().setHasTransientState(false)

            getSourceText().setText(panic.source.stringValue)
        }

        private fun bindTrigger(panic: RecentPanic) {
            when (panic.source) {
                IncidentSource.EXT_BUTTON -> {

                    // For external-button incidents the status picks the icon. NO_DATA_AVAILABLE
                    // replaces the time with a message and hides the location. IN_PROGRESS
                    // replaces both with messages. Any other status restores the location's
                    // visibility, undoing the change a recycled holder may carry.
                    val icon: Int = when (panic.status) {
                        GeminiIncidentsStatus.NO_DATA_AVAILABLE -> {
                            getDateText().text = context.getString(R.string.videos_unavailable)
                            getLocationText().setVisibility(View.INVISIBLE)

                            R.drawable.ic_video_unavailable
                        }

                        GeminiIncidentsStatus.IN_PROGRESS -> {
                            getLocationText().setVisibility(View.VISIBLE)

                            getDateText().text = context.getString(R.string.video_will_appear)
                            getLocationText().text = context.getString(R.string.here_shortly)

                            R.drawable.status
                        }

                        else -> {
                            getLocationText().setVisibility(View.VISIBLE)

                            R.drawable.ic_user_initiated
                        }
                    }
                    applyStyle(
                        R.drawable.bg_trigger_pink,
                        R.color.colorTriggerUI,
                        icon
                    )
                }


                IncidentSource.HIGH_ACC -> {
                    applyStyle(
                        R.drawable.bg_trigger_yellow,
                        R.color.colorTriggerHB,
                        R.drawable.ic_hard_braking
                    )
                }

                IncidentSource.APP -> {
                    applyStyle(
                        R.drawable.bg_trigger_blue,
                        R.color.colorTriggerFillBlue,
                        R.drawable.ic_requested
                    )
                }

                // CUBA incidents get exactly the same style as APP.
                IncidentSource.CUBA -> {
                    applyStyle(
                        R.drawable.bg_trigger_blue,
                        R.color.colorTriggerFillBlue,
                        R.drawable.ic_requested
                    )
                }

                else -> {
                    // Any other source gets the hard-braking colours with no icon.
                    applyStyle(
                        R.drawable.bg_trigger_yellow,
                        R.color.colorTriggerHB,
                        null
                    )
                }
            }
        }
    }

    /**
     * Rows for id "-2" are bound but never shown: the root view is set to GONE and the item is not
     * used.
     */
    inner class HiddenItemViewHolder(view: ItemVideoListEmptyBinding) :
        AdapterViewHolder(view.root) {
        fun bind(item: RecentPanic) {
            this.itemView.visibility = View.GONE

        }
    }

    /**
     * Shows the fixed message passed from onBindViewHolder in the footer text view.
     */
    inner class EndOfListViewHolder(view: ItemVideoListFooterBinding) :
        AdapterViewHolder(view.root) {
        private val messageView: Lazy<TextView> = lazy { view.footerText }
        private fun getMessageView(): TextView { return (messageView.value) }
        fun bind(item: String) {
            getMessageView().setText(item)
        }
    }
}
