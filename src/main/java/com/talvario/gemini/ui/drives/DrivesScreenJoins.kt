package com.talvario.gemini.ui.drives

import com.talvario.gemini.adapter.ThumbnailAdapter
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.entity.DriveDetailThumbnails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/** The drives list with its loading and result state, as the drives tab observes it. */
internal fun MyDrivesViewModel.getDrives() = drives

/** Rows shown while the drives load. */
internal fun MyDrivesViewModel.loadingPlaceholders(count: Int) = getDrivesPage(count)

/** The stored drive with this id, each time it changes; nothing while it is not stored. */
internal fun MyDrivesViewModel.getState(driveId: String): Flow<CompositeDrivesItem> =
    observeDrive(driveId).filterNotNull()

internal fun ThumbnailAdapter.getSelectedIndex(): Int = selectedIndex

internal fun ThumbnailAdapter.setSelectedIndex(index: Int) = updateSelectedIndex(index)

internal fun ThumbnailAdapter.getSelectedItem(): DriveDetailThumbnails? = selectedItem
