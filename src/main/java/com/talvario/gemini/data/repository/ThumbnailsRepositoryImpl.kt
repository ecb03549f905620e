/*
 * Stores and reads drive thumbnails in a DAO and fills it from a paged thumbnail API.
 * saveCompositeDrive fetches the first page for a drive's start and end dates, then follows next
 * links and inserts each page under the drive's id. refreshDrives cancels that paging job and
 * empties the table. The job field is the state the two share, so only the latest paging run is
 * kept active.
 */
package com.talvario.gemini.data.repository

import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.entity.DriveDetailThumbnails
import com.talvario.gemini.data.model.response.Camera
import com.talvario.gemini.data.model.response.Thumbnail
import com.talvario.gemini.data.source.local.DriveDetailThumbnailsDao
import com.talvario.gemini.data.source.remote.ThumbnailApi
import app.util.endDate
import app.util.startDate
import app.util.AppDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThumbnailsRepositoryImpl constructor(
    private val thumbnailsWebService: ThumbnailApi,
    private val driveDetailThumbnailsDao: DriveDetailThumbnailsDao
) : DriveRepository {

    /**
     * Holds the current paging run; saveCompositeDrive replaces it and refreshDrives cancels it.
     */
    private var job: Job? = null

    override fun getThumbnails(
        camera: Camera,
        driveId: String
    ): List<DriveDetailThumbnails> {
        return driveDetailThumbnailsDao.findThumbnails(camera, driveId)
    }

    override suspend fun refreshDrives() {
        job?.cancel()
        driveDetailThumbnailsDao.deleteAll()
    }

    override suspend fun saveThumbnails(compositeDrivesItemKey: String, thumbnails: List<Thumbnail>) {
        driveDetailThumbnailsDao.insertAll(
            thumbnails.map { thumbnail ->
                DriveDetailThumbnails(
                    compositeDrivesItemKey,
                    thumbnail
                )
            }
        )
    }

    override suspend fun saveCompositeDrive(item: CompositeDrivesItem) {
        // launch is a child of withContext's scope, so this call suspends until every page is
        // stored or the job is cancelled.
        withContext(AppDispatchers.dispatchers.default()) {
            job?.cancel()
            job = launch {
                val isoStartDate = startDate(item)
                val isoEndDate = endDate(item)
                var json = thumbnailsWebService.getFirstThumbnails(
                    null,
                    isoStartDate,
                    isoEndDate, "/api/v1/gemini_thumbnails/"
                )
                saveThumbnails(item.id, json.results)
                // Follow the next links until every page of thumbnails is stored
                while (json.next != null) {
                    // Each later page comes from the previous page's next link, and the loop ends
                    // at a page with no next.
                    json = thumbnailsWebService.getThumbnail(json.next!!)
                    saveThumbnails(item.id, json.results)
                }
            }
        }
    }

    companion object
}
