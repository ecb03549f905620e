/*
 * Shows a fixed list of feature tutorial pages, each with an icon, title and text, in a
 * RecyclerView. There is one view type, so onCreateViewHolder builds a TutorialViewHolder for
 * every row and onBindViewHolder casts to it before bindItem fills it from the list.
 */
package com.talvario.gemini.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TutorialBinding
import com.talvario.gemini.ui.tutorial.FeatureTutorialContent

class TutorialAdapter(private val items: List<FeatureTutorialContent>, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): TutorialViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TutorialViewHolder(TutorialBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The cast holds because onCreateViewHolder returns only TutorialViewHolder.
        bindItem(holder as TutorialViewHolder, position)
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     * @return The total number of items in this adapter.
     */
    override fun getItemCount() = items.size

    @VisibleForTesting
    fun bindItem(
        holder: TutorialViewHolder,
        position: Int,
    ) {
        holder.bind(items[position])
    }

    /**
     * Extends RecyclerView.ViewHolder directly rather than AdapterViewHolder; its views are
     * resolved lazily from the binding on first bind.
     */
    inner class TutorialViewHolder(private val binding: TutorialBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val iconView: ImageView by lazy { binding.icon }
        private val titleView: TextView by lazy { binding.title }
        private val subtitleView: TextView by lazy { binding.subtitle }

        fun bind(item: FeatureTutorialContent) {
            iconView.setImageResource(item.resId)
            titleView.text = item.title
            subtitleView.text = item.content
        }
    }
}
