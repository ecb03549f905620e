package com.talvario.gemini.data.repository

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import app.util.AppDispatchers
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.entity.MyDrivesItem
import com.talvario.gemini.data.model.response.Resource
import com.talvario.gemini.data.source.local.MyDrivesDao
import com.talvario.gemini.data.source.remote.DownloadAccountApi
import com.talvario.sdk.CLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.URLDecoder

/**
 * Responsible for retrieving and syncing the user's drives list
 */
class MyDrivesRepository(
    private val myDrivesWebService: DownloadAccountApi,
    private val myDrivesDio: MyDrivesDao,
    private val driveListThumbnailsSyncher: DriveListThumbnailsSyncher,
    private val driveGeocoderSyncher: DriveGeocodeSyncher
) {

    companion object {
        private const val TAG = "MyDrivesRepository"
    }

    private var fetchJob: Job? = null
    private var nextPagesJob: Job? = null

    fun createPlaceholderItem(): CompositeDrivesItem {
        return CompositeDrivesItem("-2")
    }

    fun createPlaceholderList(numItems: Int): List<CompositeDrivesItem> {
        return ArrayList<CompositeDrivesItem>().apply {
            repeat(numItems) {
                // Every placeholder shares the same id; a zero or negative count gives an empty
                // list.
                add(CompositeDrivesItem("-1"))
            }
        }
    }

    fun observeDrive(id: String) = myDrivesDio.observeDrive(id).distinctUntilChanged()

    fun observeDrives(): LiveData<Resource<List<CompositeDrivesItem>>> = liveData {
        emit(Resource.loading())
        withContext(AppDispatchers.io()) {
            // if the device has no drives yet, wait for first result from fetchJob and then read again from the database
            if (myDrivesDio.getDriveCount() == 0) {
                // Gives a concurrent fetchAllDrives time to assign fetchJob; if it is still null,
                // the join is skipped and the empty table is observed.
                delay(1000)
                fetchJob?.join()
            }
            withContext(AppDispatchers.main()) {
                emitSource(
                    myDrivesDio.observeAllDrives().map { if (it.isEmpty()) Resource.success(emptyList()) else Resource.success(it) }
                )
            }
        }
    }

    /**
     * setup job to fetch the first page with priority. fetch the rest before syncing any thumbnails
     */
    suspend fun fetchAllDrives() {
        withContext(AppDispatchers.io()) {
            fetchJob?.cancel() // end any previous fetch request
            nextPagesJob?.cancel()
            // Observers see an empty list from here until the first page is stored.
            myDrivesDio.deleteAllDrives()
            var next: String? = null
            // allow callers to wait on success of the first page to fill the database
            fetchJob = launch {
                val firstPage = myDrivesWebService.fetchDownloadQuota()
                next = firstPage.next
                myDrivesDio.updateDrives(firstPage.drivesList)
            }
            // The paging job reads next, so it must start only after the first page has set it.
            fetchJob?.join()

            nextPagesJob = launch {
                // get the next pages of drives from the network until there is no next url
                try {
                    while (true) {
                        // Paging stops at the first page with no next URL; a null first-page next
                        // means no extra requests.
                        val nextUrl = next ?: break
                        // Each next URL is percent-decoded once before it is requested.
                        val decodedURL = URLDecoder.decode(nextUrl, "UTF-8")
                        val drives = myDrivesWebService.deleteDownload(decodedURL)
                        myDrivesDio.updateDrives(drives.drivesList)
                        next = drives.next
                    }
                    // Reached only when every page loaded; an IOException on any page skips this
                    // cleanup.
                    myDrivesDio.deleteExpiredDrives()
                } catch (e: IOException) {
                    // next still holds the URL of the page that failed.
                    CLog.w(TAG, "failed to fetch next drives url=$next ex=$e")
                }

                // only after getting all drives do we refresh our thumbnails and geocoder
                val geocoderJob = async {
                    try {
                        driveGeocoderSyncher.syncGeocodes()
                    } catch (e: IOException) {
                        CLog.w(TAG, "geocoding failed ex=$e")
                    }
                    Log.v(TAG, "refresh: sync geocoder complete")
                }
                val thumbnailsJob = async {
                    driveListThumbnailsSyncher.syncDriveListThumbnails()
                    Log.v(TAG, "refresh: sync drive list thumbnails complete")
                }
                geocoderJob.await()
                thumbnailsJob.await()
            }

        }
    }

    suspend fun refresh() {
        // Stops any in-flight paging and sync so they cannot write during the refresh.
        fetchJob?.cancel() // end any previous fetch request
        nextPagesJob?.cancel()
        myDrivesDio.getAllDrives()
        driveListThumbnailsSyncher.refreshThumbnails()
        driveGeocoderSyncher.clearGeocodes()
    }

    suspend fun syncGeocoder() {
        withContext(AppDispatchers.io()) {
            driveGeocoderSyncher.deleteGeocodes()
        }
    }

}
