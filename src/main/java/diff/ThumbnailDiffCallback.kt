package diff

import androidx.recyclerview.widget.DiffUtil
import com.talvario.gemini.data.model.entity.DriveDetailThumbnails

/**
 * Compares two thumbnail lists: a thumbnail is identified by its drive, time and camera, like its table row.
 */
class ThumbnailDiffCallback(
    private val oldList: List<DriveDetailThumbnails>,
    private val newList: List<DriveDetailThumbnails>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.driveId == new.driveId && old.timestamp == new.timestamp && old.camera == new.camera
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
