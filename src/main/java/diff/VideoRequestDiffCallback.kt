package diff

import androidx.recyclerview.widget.DiffUtil
import com.talvario.gemini.data.model.entity.VideoRequest

/**
 * Compares two video request lists: the same request has the same id; it is unchanged when every field, its state included, is equal.
 */
class VideoRequestDiffCallback(
    private val oldList: List<VideoRequest>,
    private val newList: List<VideoRequest>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.id == new.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
