package com.talvario.gemini.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemAdapter
import app.ui.binding.ItemHomeNeedHelpBinding
import com.talvario.gemini.ui.home.HomeViewModel
import com.google.android.material.button.MaterialButton

/**
 * Item count, creation and binding go through BaseItemAdapter's data hooks. The item list is fixed
 * at construction.
 */
class HomeAdapter(private val context: Context?, private val items: List<HomeViewModel.NeedHelp>) : BaseItemAdapter() {
    /**
     * Receives the id of the clicked item. While it is null, clicks do nothing.
     */
    internal var onItemClick: ((Int) -> Unit)? = null

    /**
     * Returns the total number of items in the data set held by the adapter.
     * @return The total number of items in this adapter.
     */
    override fun getDataItemCount() = items.size

    /**
     * Updates the contents of the [RecyclerView.ViewHolder.itemView] to reflect the item at the given
     * position.
     * @param holder The [RecyclerView.ViewHolder] which should be updated to represent the
     * contents of the item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindDataViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The holder must be one created by onCreateDataViewHolder, because bindItem casts it to
        // HomeViewHolder.
        bindItem(holder as AdapterViewHolder, position)
    }

    /**
     * Creates a new [RecyclerView.ViewHolder] of the given type to represent an item.
     * @param parent The ViewGroup into which the new View will be added after it is bound to an adapter position.
     * @param viewType The view type of the new View.
     * @return A new AdapterViewHolder that holds a View of the given view type.
     */
    override fun onCreateDataViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): AdapterViewHolder {
        val inflater = LayoutInflater.from(context)
        return HomeViewHolder(ItemHomeNeedHelpBinding.inflate(inflater, parent, false))
    }

    @VisibleForTesting
    fun bindItem(
        holder: AdapterViewHolder,
        position: Int,
    ) {
        (holder as HomeViewHolder).bind(items[position])
    }

    inner class HomeViewHolder(view: ItemHomeNeedHelpBinding) : AdapterViewHolder(view.root) {
        private val iconView: ImageView by lazy { view.image }
        private val titleView: TextView by lazy { view.title }
        private val descriptionView: TextView by lazy { view.desc }
        private val actionButton: MaterialButton by lazy {
            view.action
        }

        fun bind(item: HomeViewModel.NeedHelp) {
            titleView.text = item.title
            descriptionView.text = item.description
            actionButton.text = item.action
            iconView.setImageResource(item.imgRes)
            // The listener is replaced on every bind, so a recycled holder reports the item it
            // currently shows, not an earlier one.
            actionButton.setOnClickListener { view ->
                onItemClicked(item, view)
            }
        }

        private fun onItemClicked(
            item: HomeViewModel.NeedHelp,
            view: View,
        ) {
            // Only the item's id reaches the callback. The clicked view is not passed on.
            onItemClick?.invoke(item.id)
        }
    }
}
