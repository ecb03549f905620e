/*
 * Feeds DriveDetailThumbnailsViewModel a fixed list of thumbnails through StoredThumbnails and
 * checks the carousel it publishes. carousel() calls loadThumbnails and polls carouselThumbnails
 * for up to ten seconds, since the value may be set after the call returns.
 * InstantTaskExecutorRule runs architecture-component tasks at once. Timestamps are built as
 * seconds after a fixed start, so assertions read as seconds into the drive.
 */
package com.talvario.gemini.ui.drives

import androidx.arch.core.executor.testing.InstantTaskExecutorRule
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.entity.DriveDetailThumbnails
import com.talvario.gemini.data.model.response.Camera
import com.talvario.gemini.data.model.response.Thumbnail
import com.talvario.gemini.data.repository.DriveRepository
import coroutine.CoroutineWrapper
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The drive detail's thumbnail carousel (job J): gaps in the timeline get marker thumbnails, and
 * the carousel opens at the thumbnail nearest the chosen time.
 */
@RunWith(RobolectricTestRunner::class)
class DriveDetailThumbnailsViewModelTest {
    @get:Rule
    val instantLiveData = InstantTaskExecutorRule()

    /** The drive's stored thumbnails, as the thumbnails repository gives them. */
    private class StoredThumbnails(private val stored: List<DriveDetailThumbnails>) : DriveRepository {
        override suspend fun refreshDrives(): Any? = Unit
        override fun getThumbnails(camera: Camera, driveId: String): List<DriveDetailThumbnails> =
            stored.filter { it.camera == camera && it.driveId == driveId }
        override suspend fun saveThumbnails(key: String?, thumbnails: MutableList<Thumbnail>?): Any? = Unit
        override suspend fun saveCompositeDrive(item: CompositeDrivesItem?): Any? = Unit
    }

    /**
     * A fixed epoch time in milliseconds. Every timestamp is this start plus a whole number of
     * seconds.
     */
    private val start = 1_700_000_000_000L

    /**
     * The default path is never empty, so only the markers the view model inserts have an empty
     * path.
     */
    private fun thumbnail(secondsIn: Long, path: String = "media/files/still-$secondsIn") =
        DriveDetailThumbnails("drive-1", Date(start + secondsIn * 1000), Camera.ROAD, path, null)

    private fun carousel(viewModel: DriveDetailThumbnailsViewModel): DriveDetailThumbnailsViewModel.CarouselThumbnailsAndPosition {
        viewModel.loadThumbnails(Camera.ROAD, "drive-1")
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.carouselThumbnails.value == null) {
            check(System.currentTimeMillis() < end) { "no thumbnails within 10 s" }
            Thread.sleep(10)
        }
        return viewModel.carouselThumbnails.value!!
    }

    private fun viewModel(vararg stored: DriveDetailThumbnails) =
        DriveDetailThumbnailsViewModel(StoredThumbnails(stored.toList()), CoroutineWrapper())

    @Test
    fun gapsOverNinetySecondsGetAMarkerEveryMinute() {
        // The 30 s gap from 0 to 30 stays as it is. The 170 s gap from 30 to 200 exceeds 90 s, so
        // markers go at 90 and 150; the next marker, at 210, would pass 200.
        val result = carousel(viewModel(thumbnail(0), thumbnail(30), thumbnail(200)))

        assertEquals(listOf(0L, 30L, 90L, 150L, 200L), result.thumbnails.map { (it.timestamp.time - start) / 1000 })
        // The markers have no image of their own.
        assertEquals(listOf(false, false, true, true, false), result.thumbnails.map { it.path.isEmpty() })
        // No timestamp was chosen, so the carousel opens at the first thumbnail.
        assertEquals(0, result.carouselScrollPosition)
    }

    @Test
    fun theCarouselOpensAtTheThumbnailNearestTheChosenTime() {
        val viewModel = viewModel(thumbnail(0), thumbnail(60), thumbnail(120))

        viewModel.setCurrentTimestamp(Date(start + 100_000))
        // At 100 s the distances are 100, 40 and 20, so the nearest thumbnail is the one at 120,
        // index 2.
        assertEquals(2, carousel(viewModel).carouselScrollPosition)

        val later = viewModel(thumbnail(0), thumbnail(60))
        later.setCurrentTimestamp(Date(start + 600_000))
        // At 600 s the thumbnail at 60 is the nearest, so the carousel opens at the last index, 1.
        assertEquals(1, carousel(later).carouselScrollPosition)
    }

    @Test
    fun aDriveWithoutThumbnailsGivesAnEmptyCarousel() {
        // Only a CABIN thumbnail is stored, and the load asks for ROAD, so nothing is found.
        val result = carousel(viewModel(thumbnail(0).copy(camera = Camera.CABIN)))

        assertTrue(result.thumbnails.isEmpty())
        assertEquals(0, result.carouselScrollPosition)
    }
}
