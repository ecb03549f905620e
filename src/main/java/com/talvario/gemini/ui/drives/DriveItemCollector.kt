/*
 * Flow collector that stores each emitted drive item on the fragment and then rebuilds the
 * fragment's views.
 */
package com.talvario.gemini.ui.drives

import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import kotlinx.coroutines.flow.FlowCollector

internal class DriveItemCollector(
    private val fragment: MyDrivesDetailFragment
) : FlowCollector<CompositeDrivesItem> {

    override suspend fun emit(item: CompositeDrivesItem) = collectDriveItem(item)

    fun collectDriveItem(item: CompositeDrivesItem) {
        // Assigned first so setupViews runs with the newest item already stored.
        fragment.myDrive = item
        fragment.setupViews()
    }
}
