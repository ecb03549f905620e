package diff

import androidx.recyclerview.widget.DiffUtil
import com.talvario.gemini.data.model.entity.RecentPanic

/**
 * Compares two incident lists: the same incident has the same id; it is unchanged when every field, the viewed flag included, is equal.
 */
class PanicDiffCallback(
    private val oldList: List<RecentPanic>,
    private val newList: List<RecentPanic>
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
