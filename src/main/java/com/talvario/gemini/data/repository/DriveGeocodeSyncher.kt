package com.talvario.gemini.data.repository

import android.app.Application
import android.location.Geocoder
import androidx.lifecycle.AndroidViewModel
import com.talvario.gemini.data.model.entity.Address
import com.talvario.gemini.data.model.entity.DriveGeocode
import com.talvario.gemini.data.model.entity.MyDrivesItem
import com.talvario.gemini.data.model.response.LatLng
import com.talvario.gemini.data.source.local.DriveGeocodeDao
import com.talvario.gemini.data.source.local.MyDrivesDao
import com.talvario.sdk.CLog
import app.util.getEndLatLng
import app.util.getStartLatLng
import java.io.IOException
import java.util.regex.Pattern

/**
 * Fills DriveGeocode rows with start and end addresses for drives, using myDrivesDio for drive
 * data and driveGeocodeDao for storage; syncGeocodes is the entry point that runs both steps.
 */
class DriveGeocodeSyncher(
    application: Application,
    private val myDrivesDio: MyDrivesDao,
    private val driveGeocodeDao: DriveGeocodeDao
) : AndroidViewModel(application) {

    private val geocoder = Geocoder(application)

    private fun reverseGeocode(latLng: LatLng): Address {

        try {
            if (Geocoder.isPresent()) {
                // Asks for at most one result and only the first is used.
                val addresses = geocoder.getFromLocation(latLng.lat.toDouble(), latLng.lon.toDouble(), 1)
                val loc0 = addresses?.firstOrNull()
                // A missing locality or admin area becomes an empty string, so Address always gets
                // non-null text.
                val locality = loc0?.locality ?: ""
                val adminArea = loc0?.adminArea?.trim() ?: ""

                val addressLine = loc0?.getAddressLine(0)?.trim() ?: ""
                // The trimmed admin area is the fallback when the address line holds no matching
                // area-and-zip part.
                val region = pickRegion(adminArea, addressLine)

                return Address(locality, region)
            }
        } catch (e: IOException) {
            CLog.e(TAG, "Unable to connect to the Geocoder", e)
        } catch (e: IllegalArgumentException) {
            CLog.e(TAG, "Invalid location parameter $latLng", e)
        }
        // Reached when no Geocoder is present or either exception was caught; the drive still gets
        // a default Address.
        return Address()
    }

    // Prefers the short area code that precedes the zip number in the address line
    private fun pickRegion(adminArea: String, addressLine: String): String {
        var region = adminArea
        if (addressLine.isNotEmpty()) {
            // For example, "1 Main St, Springfield, IL 62701, USA" matches ", IL 62701," and
            // splitting on spaces gives [",", "IL", "62701,"], so index 1 is "IL".
            adminAreaZipPattern.matcher(addressLine).run {
                if (find()) {
                    val adminAreaWithZip = this.group()
                    region = adminAreaWithZip.split(" ")[1]
                }
            }
        }
        return region
    }


    companion object {
        private const val TAG = "DriveGeocodeSyncher"
        /**
         * One to four word characters between a comma and space and a one-to-seven digit number
         * ending in a comma.
         */
        private val adminAreaZipPattern: Pattern = Pattern.compile("(,\\s\\w{1,4}\\s\\d{1,7},)")

    }


    private suspend fun saveGeocode(item: MyDrivesItem, geocode: DriveGeocode) {

        // A side that already has an address keeps it, and only null sides are reverse geocoded.
        val driveGeocode = DriveGeocode(
            item.id,
            geocode.sAddress ?: reverseGeocode(
                item.getStartLatLng()
            ),
            geocode.eAddress ?: reverseGeocode(
                item.getEndLatLng()
            )
        )

        driveGeocodeDao.upsert(driveGeocode)
    }

    suspend fun clearGeocodes() {
        driveGeocodeDao.clearAll()
    }

    suspend fun deleteGeocodes() {
        driveGeocodeDao.deleteAll()
    }

    suspend fun syncGeocodes() {
        //make records in DriveGeocode for NEW drives with blank address values
        val driveIds = myDrivesDio.getUnsyncedDrives()
        val newDriveGeocodes = mutableListOf<DriveGeocode>()
        driveIds.forEach { id ->
            newDriveGeocodes.add(
                DriveGeocode(
                    id
                )
            )
        }
        // Runs before findAll so the rows just inserted are part of the lookup pass.
        driveGeocodeDao.insertAll(newDriveGeocodes)

        //lookup addresses for all entries with blank address records
        val unsyncedDrives = driveGeocodeDao.findAll()
        // Each row makes a separate drive lookup and up to two synchronous Geocoder calls, one row
        // after another.
        unsyncedDrives.forEach {
            saveGeocode(
                myDrivesDio.getDriveById(it.driveId),
                it
            )
        }
    }
}
