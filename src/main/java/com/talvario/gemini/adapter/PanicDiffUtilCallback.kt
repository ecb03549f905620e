package com.talvario.gemini.adapter

import androidx.recyclerview.widget.DiffUtil
import com.talvario.gemini.data.model.entity.RecentPanic

/** Rows are the same incident when their ids match, and unchanged when the incidents are equal. */
class PanicDiffUtilCallback(
    private val oldList: List<RecentPanic>,
    private val newList: List<RecentPanic>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
