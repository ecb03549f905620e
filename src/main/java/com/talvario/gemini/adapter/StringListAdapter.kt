/*
 * Shows a fixed list of StringListItem rows in a RecyclerView, where sentinel values in each item
 * decide the row's title, detail, trailing icon, background and click action. onCreateViewHolder
 * inflates a StringListItemBinding into a StringListViewHolder for every position, and
 * onBindViewHolder passes the item at that position to the holder's bind method. A click runs the
 * item's optional runnable first and then calls the owning BaseFragment to show a toast or
 * navigate. The adapter keeps the list given at construction and has no method to replace it.
 */
package com.talvario.gemini.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.response.StringListItem
import app.ui.binding.StringListItemBinding
import app.util.TransitionType

/**
 * mFragment supplies strings, toasts and navigation for click handlers, and mItems is read by
 * position in both the count and the bind.
 */
class StringListAdapter(private val mFragment: BaseFragment, private val mItems: List<StringListItem>) :
    RecyclerView.Adapter<AdapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val binding = StringListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return StringListViewHolder(binding)
    }

    override fun getItemCount(): Int = mItems.size

    /**
     * The lazy views are resolved on first use, and the holder is reused across positions, so bind
     * sets every visibility on each call; a branch that skipped one would leave a recycled row
     * showing the previous item's state.
     */
    inner class StringListViewHolder constructor(binding: StringListItemBinding) : AdapterViewHolder(binding.root) {
        private val layout: ConstraintLayout by lazy{binding.root}
        private val titleView: TextView by lazy{binding.title}
        private val detailView: TextView by lazy{binding.detail}
        private val iconView: ImageView by lazy{binding.imageView}

        fun bind(item: StringListItem) {
            // 0 hides the title but keeps its space, -1 falls back to the spannable title
            if (item.title == 0) {
                titleView.visibility = View.INVISIBLE
            } else if (item.title != -1) {
                titleView.setText(item.title)
                titleView.visibility = View.VISIBLE
            } else if (item.spannableTitle != null) {
                titleView.setText(item.spannableTitle, TextView.BufferType.SPANNABLE)
                titleView.visibility = View.VISIBLE
            } else {
                titleView.visibility = View.GONE
            }

            // For detail, -1 removes the view entirely and pads the title vertically, 0 keeps an
            // invisible gap, and any other value is used as a string resource id.
            if (item.detail != -1) {
                if (item.detail != 0) {
                    detailView.setText(item.detail)
                    detailView.visibility = View.VISIBLE
                } else {
                    detailView.visibility = View.INVISIBLE
                }
            } else {
                detailView.visibility = View.GONE
                titleView.setPadding(0, 16, 0, 16)
            }

            // The listener is replaced on every bind, so it captures the item now shown. For
            // example, with destId 0 the runnable still runs and a "not implemented" toast
            // follows, and a negative destId other than -1 runs only the runnable.
            layout.setOnClickListener {
                item.runnable?.run()

                // 0: no destination yet, -1: go home, positive: navigation destination id
                if (item.destId == 0) {
                    mFragment.showLongToast(mFragment.getString(R.string.not_implemented))
                } else if (item.destId == -1) {
                    mFragment.navigateHome()
                } else if (item.destId > 0) {
                    mFragment.navigateWithTransition(item.destId, TransitionType.ZOOM)
                }
            }

            // highlight chooses between the app background color and a transparent one.
            layout.setBackgroundColor(ContextCompat.getColor(layout.context, if(item.highlight) R.color.main_app_background else R.color.colorTransparent))
            when (item.drawableRight) {
                StringListItem.DrawableRight.CHECK -> {
                    iconView.setImageResource(R.drawable.success_check)
                    iconView.visibility = View.VISIBLE
                }

                StringListItem.DrawableRight.UNCHECK -> {
                    iconView.setImageResource(R.drawable.gray_circle)
                    iconView.visibility = View.VISIBLE
                }

                StringListItem.DrawableRight.ARROW_RIGHT -> {
                    iconView.setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_24)
                    iconView.visibility = View.VISIBLE
                }

                else -> {
                    // Any DrawableRight value not listed above hides the icon.
                    iconView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * onCreateViewHolder creates only StringListViewHolder, so the else branch is not reached with
     * holders from this adapter.
     */
    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        val item = mItems[position]
        when (holder) {
            is StringListViewHolder -> {
                holder.bind(item)
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }
}
