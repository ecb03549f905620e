/*
 * Checks the drives list's display rules under Robolectric, through DurationFormatter and
 * CompositeDrivesAdapter. The drive helper builds items with a ten-minute span. bound() hands a
 * list of them to the adapter inside a RecyclerView laid out at 1080 by 6000 pixels, so every row
 * of these short lists gets a view holder that row() can read. Header and footer visibility is
 * then read position by position after each layout pass.
 */
package com.talvario.gemini.ui.drives

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.squareup.picasso.Picasso
import com.talvario.gemini.adapter.CompositeDrivesAdapter
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.entity.TimestampedLocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** Rules of the drives list: distance rounding, events shown only with thumbnails, date headers, the empty row. */
@RunWith(RobolectricTestRunner::class)
class DriveListRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Builds an item whose end is 600 000 ms, ten minutes, after its start; its fifth constructor
     * argument is 2, and a thumbnail path is set unless thumbnail is passed as null.
     */
    private fun drive(id: String, km: Float = 10f, start: Long = 1_700_000_000_000L, thumbnail: String? = "media/t.jpg") =
        CompositeDrivesItem(id, km, TimestampedLocation(ts = Date(start)), TimestampedLocation(ts = Date(start + 600_000)), 2, null, thumbnail)

    @Test
    fun distanceKeepsOneDecimalUntilItRoundsToTenMiles() {
        val formatter = DurationFormatter(context)
        // The switch to whole miles is judged on the rounded value, not the raw one, so a distance
        // just under 10 mi that rounds up already loses its decimal.
        assertEquals("9.9 mi", formatter.formatDistance(drive("a", km = 16.0f)))   // 9.94 mi
        assertEquals("10 mi", formatter.formatDistance(drive("a", km = 16.05f)))   // 9.97 mi rounds to 10.0
        assertEquals("12 mi", formatter.formatDistance(drive("a", km = 20f)))      // 12.4 mi
    }

    @Test
    fun aDriveWithoutThumbnailsShowsNoEvents() {
        val formatter = DurationFormatter(context)
        // Both items carry the same count of 2, so only the null thumbnail turns the summary into
        // "No events".
        assertEquals(true, formatter.format(drive("a")).endsWith("2 events"))
        assertEquals(true, formatter.format(drive("a", thumbnail = null)).endsWith("No events"))
    }

    private fun bound(items: List<CompositeDrivesItem>): RecyclerView {
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        list.adapter = CompositeDrivesAdapter(context, "test", Picasso.Builder(context).build()).apply { updateItems(items) }
        FrameLayout(context).addView(list)
        // Without a layout pass the RecyclerView has created no view holders, and row() would find
        // none.
        return list.apply { layOut() }
    }

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
    }

    /**
     * Throws a NullPointerException when the position has no laid-out view holder, which ends the
     * test at that row.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun drivesOfTheSameDayShareOneDateHeaderAndOnlyTheLastShowsTheFooter() {
        // a starts one hour after day and b at day, so both fall on one UTC date, while c starts
        // 24 hours earlier on the date before; the list is passed newest first.
        val day = 1_700_049_600_000L // noon UTC
        val list = bound(listOf(drive("a", start = day + 3_600_000), drive("b", start = day), drive("c", start = day - 86_400_000)))
        val headers = (0..2).map { list.row(it).findViewById<TextView>(R.id.headerText)!!.visibility }
        // The header shows only on the first row of each date: visible for a, hidden for b, and
        // visible again for c.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), headers)
        val footers = (0..2).map { list.row(it).findViewById<View>(R.id.footerLayout)!!.visibility }
        // Only the last position shows the footer, even though a and c both open a new date.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), footers)
    }

    @Test
    fun whenTheNextPageOfDrivesArrivesOnlyTheNewLastDriveShowsTheFooter() {
        val day = 1_700_049_600_000L
        val list = bound(listOf(drive("a", start = day), drive("b", start = day - 86_400_000)))
        (list.adapter as CompositeDrivesAdapter).updateItems(listOf(drive("a", start = day), drive("b", start = day - 86_400_000), drive("c", start = day - 2 * 86_400_000)))
        // The rows are read only after the second page is applied, so b, which was last and showed
        // the footer, must now hide it and c, the new last row, must show it.
        list.layOut()
        val footers = (0..2).map { list.row(it).findViewById<View>(R.id.footerLayout)!!.visibility }
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), footers)
    }

    @Test
    fun withNoDrivesTheListShowsItsEmptyRow() {
        // The only item is built from the id "-2" alone, and its row is expected to hold the
        // no-drive text in emptyDrivesText.
        val list = bound(listOf(CompositeDrivesItem("-2")))
        assertEquals(context.getString(R.string.common_no_drive), list.row(0).findViewById<TextView>(R.id.emptyDrivesText)!!.text)
    }
}
