package diff

import androidx.recyclerview.widget.DiffUtil
import com.talvario.gemini.data.model.entity.CompositeDrivesItem

/**
 * Compares two drive lists: the same drive has the same id; it is unchanged when every shown field is equal.
 */
class DriveDiffCallback(
    private val oldList: List<CompositeDrivesItem>,
    private val newList: List<CompositeDrivesItem>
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
