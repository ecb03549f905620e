/*
 * Exposes one drive's waypoints as a cold flow that, on each collection, requests the drive's
 * detail record and emits its waypoint list once.
 */
package com.talvario.gemini.data.repository

import com.talvario.gemini.data.model.response.DriveWayPoints
import com.talvario.gemini.data.model.response.MyDriveDetailResponse
import com.talvario.gemini.data.source.remote.DownloadAccountApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DriveWaypointsRepository(
    private val myDrivesWebService: DownloadAccountApi,

) {
    companion object

    fun streamDriveWaypoints(driveId: String): Flow<List<DriveWayPoints>> {

        return flow {
            val path = String.format(
                "/api/v1/drives/%s",
                driveId
            )
            val response: MyDriveDetailResponse = myDrivesWebService.getDownloadUrl(path)
            // A missing waypoint list becomes an empty list, so collectors never receive null.
            emit(response.driveWaypoints ?: emptyList())
        }
    }
}
