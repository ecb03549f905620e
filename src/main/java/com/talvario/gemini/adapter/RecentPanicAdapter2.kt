/*
 * Displays a list of RecentPanic records in a RecyclerView using four row layouts, chosen by
 * sentinel values in each record's id. getItemViewType maps the id to a type constant, and
 * onCreateViewHolder inflates the matching binding. onBindViewHolder then sends each holder
 * through bindHolder, which dispatches on the holder's class. updateItems swaps the list and
 * animates the changes through DiffUtil. The inner holders read the adapter's context and the
 * shared clickListener.
 */
package com.talvario.gemini.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView.Adapter as BaseAdapter
import app.ui.binding.HomeVideoEmptyItemBinding
import app.ui.binding.ItemHomeVideoBinding
import diff.PanicDiffCallback
import app.util.debounceClick
import app.util.dpToPx
import app.util.setCornerRadius
import app.util.updateVisibility
import app.util.CameraPolicy
import app.util.DateFormatter
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.GeminiIncidentsStatus
import com.talvario.gemini.data.model.entity.IncidentSource
import com.talvario.gemini.data.model.entity.RecentPanic
import com.facebook.shimmer.ShimmerFrameLayout

class RecentPanicAdapter2(
    private val context: Context,
    private var items: List<RecentPanic> = emptyList()
) : BaseAdapter<AdapterViewHolder>() {

    /**
     * Dispatches by holder class, not by view type, so a holder must have been created for the
     * type of the position it is bound to. The placeholder holder receives null because it ignores
     * its item, and any other AdapterViewHolder subclass throws.
     */
    fun bindHolder(holder: AdapterViewHolder, position: Int) {
        when (holder) {
            is PanicViewHolder -> holder.bind(items[position])
            is ThumbnailViewHolder -> holder.bind(items[position])
            is SettingsPromptViewHolder -> holder.bind(items[position])
            is PlaceholderViewHolder -> holder.bind(null)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Holders read this when a click happens, not when they bind, so setting it after rows are
     * shown still works; while it is null, clicks do nothing.
     */
    var clickListener: ((RecentPanic) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // For example, id "-2" gives TYPE_THUMBNAIL, while an ordinary id such as "abc" falls
        // through to TYPE_VIDEO.
        return when (items[position].id) {
            "-1" -> TYPE_PLACEHOLDER
            "-2" -> TYPE_THUMBNAIL
            "-3" -> TYPE_SETTINGS_PROMPT
            else -> TYPE_VIDEO
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val inflater = LayoutInflater.from(context)
        // The thumbnail and settings-prompt rows share HomeVideoEmptyItemBinding, and the video
        // and placeholder rows share ItemHomeVideoBinding; only the holder class differs.
        return when (viewType) {
            TYPE_VIDEO -> PanicViewHolder(ItemHomeVideoBinding.inflate(inflater, parent, false))
            TYPE_THUMBNAIL -> ThumbnailViewHolder(HomeVideoEmptyItemBinding.inflate(inflater, parent, false))
            TYPE_SETTINGS_PROMPT -> SettingsPromptViewHolder(
                HomeVideoEmptyItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            TYPE_PLACEHOLDER -> PlaceholderViewHolder(ItemHomeVideoBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        bindHolder(holder,position)
    }

    fun updateItems(newItems: List<RecentPanic>) {
        // The diff compares the old list with the new one and runs synchronously on the caller's
        // thread. items must be replaced before dispatchUpdatesTo, so that any rebind it triggers
        // reads the new list.
        val diffResult = DiffUtil.calculateDiff(PanicDiffCallback(items, newItems))
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    inner class PanicViewHolder(binding: ItemHomeVideoBinding) :
        AdapterViewHolder(binding.root) {
        private val countBadge: TextView by lazy { binding.homeEventsCount }
        /**
         * timeView wraps binding.date and receives the day/date text, while dateView wraps
         * binding.time and receives the am/pm time, which bindTrigger may overwrite.
         */
        private val timeView: TextView by lazy { binding.date }
        private val dateView: TextView by lazy { binding.time }
        private val locationView: TextView by lazy { binding.location }
        private val sourceView: TextView by lazy { binding.trigger }
        private val iconView: ImageView by lazy { binding.thumbImage }
        private val unreadBadge: TextView by lazy { binding.newItem }
        private val shimmerLayout: ShimmerFrameLayout by lazy { binding.shimmerLayout }

        /**
         * Passing null for iconRes clears the icon image while still setting both backgrounds.
         */
        private fun applyStyle(@DrawableRes bgRes: Int, @DrawableRes iconBg: Int, @DrawableRes iconRes: Int?) {
            sourceView.background = ContextCompat.getDrawable(context, bgRes)
            iconView.background = ContextCompat.getDrawable(context, iconBg)
            iconView.setImageDrawable(iconRes?.let { ContextCompat.getDrawable(context, it) })
        }

        private fun bindDetails(item: RecentPanic) {
            // A null events list counts as 0. For three events the badge reads "+3". With no
            // events the badge is INVISIBLE, so it keeps its space in the layout.
            val eventCount = item.events?.size ?: 0

            timeView.text = DateFormatter.formatDayDate(item.incidentTs)
            dateView.text = DateFormatter.formatTimeAmPm(item.incidentTs)

            if (eventCount > 0) {
                countBadge.isVisible = true
                countBadge.text = "+$eventCount"
                countBadge.background = ContextCompat.getDrawable(context, R.drawable.bg_badge_red)
            } else {
                countBadge.visibility = View.INVISIBLE
            }

            // View counts transient-state calls, so each branch below pairs this true with a
            // false.
            locationView.setHasTransientState(true)

            // Both city and state are required; city "Austin" and state "TX" give "Austin, TX".
            // Otherwise the fallback text is shown and the view's visibility is left as it was.
            if (item.address?.city != null && item.address?.state != null) {
                val displayText = "${item.address?.city}, ${item.address?.state}"
                locationView.text = displayText
                locationView.isVisible = true
                locationView.setHasTransientState(false)
            } else {
                locationView.text = "Location unknown"
                locationView.setHasTransientState(false)
            }

            sourceView.text = item.source?.stringValue
        }

        private fun bindTrigger(item: RecentPanic) {
            // This runs after bindDetails, so for EXT_BUTTON incidents in progress or without
            // data, its texts replace the time and location set there. APP and CUBA share the blue
            // style, and a null or unlisted source gets yellow with no icon.
            when (item.source) {
                IncidentSource.EXT_BUTTON -> {
                    val iconRes = when (item.status) {
                        GeminiIncidentsStatus.IN_PROGRESS -> {
                            locationView.isVisible = true
                            dateView.text = context.getString(R.string.video_will_appear)
                            locationView.text = context.getString(R.string.here_shortly)
                            R.drawable.status
                        }

                        GeminiIncidentsStatus.NO_DATA_AVAILABLE -> {
                            dateView.text = context.getString(R.string.videos_unavailable)
                            locationView.isInvisible = true
                            R.drawable.ic_video_unavailable
                        }

                        else -> {
                            locationView.isVisible = true
                            R.drawable.ic_user_initiated
                        }
                    }
                    applyStyle(R.drawable.bg_trigger_pink, R.drawable.bg_trigger_pink_top_curved, iconRes)
                }

                IncidentSource.APP -> applyStyle(
                    R.drawable.bg_trigger_blue, R.drawable.bg_trigger_blue_top_curved,
                    R.drawable.ic_requested
                )

                IncidentSource.CUBA -> applyStyle(
                    R.drawable.bg_trigger_blue, R.drawable.bg_trigger_blue_top_curved,
                    R.drawable.ic_requested
                )

                IncidentSource.HIGH_ACC -> applyStyle(
                    R.drawable.bg_trigger_yellow, R.drawable.bg_trigger_yellow_top_curved,
                    R.drawable.ic_hard_braking
                )

                else -> applyStyle(R.drawable.bg_trigger_yellow, R.drawable.bg_trigger_yellow_top_curved, null)          // fallback
            }
        }

        /**
         * The order matters: events may be cleared before bindDetails counts them, and bindTrigger
         * must run last so its status texts win.
         */
        fun bind(item: RecentPanic) {
            shimmerLayout.stopShimmer()
            shimmerLayout.setShimmer(null)

            unreadBadge.isVisible = item.isViewed.not()
            // The listener fires first, and then debounceClick(1000L) is applied to the clicked
            // view.
            itemView.setOnClickListener {
                clickListener?.invoke(item)
                it.debounceClick(1000L)
            }
            if (CameraPolicy.isAvailable()) {
                // This clears the list inside the model object that the adapter's items still
                // hold, so the badge stays hidden on every later bind too.
                item.events?.clear()
            }
            bindDetails(item)
            bindTrigger(item)
        }
    }

    /**
     * This is a nested class, not an inner one, so it cannot reach context or clickListener; the
     * item it receives is not used.
     */
    class ThumbnailViewHolder(
        binding: HomeVideoEmptyItemBinding
    ) : AdapterViewHolder(binding.root) {
        private val thumbnailCard: FrameLayout by lazy { binding.thumbImageCard }
        private val label: TextView by lazy { binding.action }

        fun bind(item: RecentPanic) {
            // The corner radius is 12 dp converted to pixels for the current display.
            thumbnailCard.setCornerRadius(12.dpToPx())
            label.isVisible = false
        }
    }

    inner class SettingsPromptViewHolder(
        binding: HomeVideoEmptyItemBinding
    ) : AdapterViewHolder(binding.root) {
        private val thumbnailCard: FrameLayout by lazy { binding.thumbImageCard }
        private val descView: TextView by lazy { binding.description }
        private val actionView: TextView by lazy { binding.action }

        fun bind(item: RecentPanic) {
            thumbnailCard.setCornerRadius(12.dpToPx())

            descView.text = context.getString(R.string.enable_settings)
            // lineCount is only meaningful after layout, so the check is posted to run once the
            // text has been measured.
            descView.post { collapseIfShort() }

            actionView.text = context.getString(R.string.change_my_settings)
            actionView.setOnClickListener { handleClick(item) }
        }

        private fun collapseIfShort() {
            // Text that wraps to two lines or fewer hides both the description and the action;
            // three lines or more leaves both visible.
            if (descView.lineCount <= 2) {
                actionView.updateVisibility(View.GONE)
                descView.updateVisibility(View.GONE)
            }
        }

        private fun handleClick(item: RecentPanic) {
            clickListener?.invoke(item)
        }
    }

    inner class PlaceholderViewHolder(binding: ItemHomeVideoBinding) :
        AdapterViewHolder(binding.root) {
        private val label: TextView by lazy { binding.newItem }


        /**
         * The argument is ignored; binding only hides the unread badge of the reused video layout.
         */
        fun bind(item: String?) {
            label.isVisible = false
        }
    }

    companion object {
        /**
         * getItemViewType returns these values and onCreateViewHolder matches them, so they must
         * stay distinct.
         */
        private const val TYPE_VIDEO = 0
        private const val TYPE_THUMBNAIL = 1
        private const val TYPE_SETTINGS_PROMPT = 2
        private const val TYPE_PLACEHOLDER = 3
    }
}
