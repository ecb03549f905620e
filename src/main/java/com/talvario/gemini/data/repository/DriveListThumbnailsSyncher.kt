package com.talvario.gemini.data.repository

import com.talvario.gemini.data.model.entity.DriveListThumbnail
import com.talvario.gemini.data.model.entity.MyDrivesItem
import com.talvario.gemini.data.model.response.Camera
import com.talvario.gemini.data.model.response.Thumbnail
import com.talvario.gemini.data.source.local.DriveListThumbnailDao
import com.talvario.gemini.data.source.local.MyDrivesDao
import com.talvario.gemini.data.source.remote.ThumbnailApi
import com.talvario.sdk.CLog
import com.talvario.sdk.types.AppServerResponseException
import app.util.DriveDateUtils2

/**
 * Repository that fetches and caches thumbnails for the drive list.
 * Thumbnails fetched here are also handed to [driveDetailThumbnailsRepository]
 * so the drive detail screen can reuse them.
 */
class DriveListThumbnailsSyncher
constructor(
    private val thumbnailsWebService: ThumbnailApi,
    private val myDrivesDao: MyDrivesDao,
    private val driveListThumbnailsDao: DriveListThumbnailDao,
    private val driveDetailThumbnailsRepository: DriveRepository
) {
    companion object

    private class ThumbnailTimestampComparator : Comparator<Thumbnail> {
        override fun compare(o1: Thumbnail?, o2: Thumbnail?): Int {
            // Only non-null elements are passed here; sortedWith is stable, so equal timestamps
            // keep the API's order.
            return compareValues(o1!!.timestamp, o2!!.timestamp)
        }
    }

    /**
     * Deletes all cached list thumbnails, then refreshes [driveDetailThumbnailsRepository].
     */
    suspend fun refreshThumbnails() {
        driveListThumbnailsDao.deleteAllThumbnails()
        driveDetailThumbnailsRepository.refreshDrives()
    }

    /**
     * Inserts placeholder rows for unsynced drives, then fetches and stores
     * the thumbnails of every incomplete row.
     */
    suspend fun syncDriveListThumbnails() {

        // Insert the drives as placeholders (no thumbnail paths yet).
        val thumbnails: MutableList<DriveListThumbnail> = mutableListOf()
        myDrivesDao.getUnsyncedDrives().forEach{
            thumbnails.add(DriveListThumbnail(it))
        }


        // Must run before the loop below, which reads rows back from the DAO instead of using this
        // list.
        driveListThumbnailsDao.insertThumbnails(thumbnails)


        driveListThumbnailsDao.getIncompleteThumbnails().forEach{
            // Only server response errors are skipped; any other exception ends the sync for the
            // remaining rows.
            try {
                val drive = myDrivesDao.getDriveById(it.driveId)
                buildAndStoreThumbnail(drive, it)
            } catch (ex: AppServerResponseException) {
                // Log and continue with the next thumbnail.
                CLog.w("DriveListThumbnailsSyncher", "Failed to fetch thumbnail for ${it.driveId} ex=$ex")
            }
        }

    }

    // Both cameras are resolved before the single insert, so a failure on either leaves the stored
    // row unchanged.
    private suspend fun buildAndStoreThumbnail(drive: MyDrivesItem, thumbnail: DriveListThumbnail) {
        val driveId = drive.id

        // Resolve the road thumbnail first, then the cabin thumbnail.
        val thumbNailRoad = resolveThumbnailUrl(drive, thumbnail, Camera.ROAD)
        val thumbNailCabin = resolveThumbnailUrl(drive, thumbnail, Camera.CABIN)

        // Argument order is cabin, then road.
        val driveListThumbnail = DriveListThumbnail(
            driveId,
            thumbNailCabin,
            thumbNailRoad
        )
        // Save the entire thumbnail entity to the database
        driveListThumbnailsDao.insertThumbnail(driveListThumbnail)
    }

    /**
     * Returns the cached thumbnail path for [camera] if there is one. Otherwise fetches the
     * drive's thumbnails for [camera], passes up to 10 of them to [driveDetailThumbnailsRepository]
     * and returns the image link of the earliest one, or an empty string if there are none.
     */
    private suspend fun resolveThumbnailUrl(
        drive: MyDrivesItem,
        thumbnail: DriveListThumbnail,
        camera: Camera
    ): String? {
        val cachedUrl = when (camera) {
            Camera.CABIN -> thumbnail.thumbnailCabinPath
            Camera.ROAD -> thumbnail.thumbnailRoadPath
        }

        // A stored empty string counts as cached, so a drive that had no thumbnails is not fetched
        // again.
        if(cachedUrl != null) return cachedUrl
        val startDate = DriveDateUtils2.startDate(drive)
        val endDate = DriveDateUtils2.endDate(drive)


        val response = thumbnailsWebService.getFirstThumbnails(camera, startDate, endDate, "/api/v1/gemini_thumbnails/")

        // Reuse the API response to populate thumbnails for the drive detail screen.
        val saveThumbnails: List<Thumbnail> = response.results.take(10)
        // Takes the first 10 in response order, not the earliest 10, and runs even when the list
        // is empty.
        driveDetailThumbnailsRepository.saveThumbnails(drive.id, saveThumbnails)

        if (response.results.isEmpty()) {
            return ""
        } else {
            // Example: timestamps 30, 10, 20 return the link of the 10 entry.
            val resultsByTime: List<Thumbnail> = response.results.sortedWith(
                ThumbnailTimestampComparator()
            )
            return resultsByTime[0].links.image
        }
    }


}
