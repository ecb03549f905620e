/*
 * Handles taps on the recent panic list. It reads the tapped item from the adapter and ignores
 * items whose id is "-2". For other items it records a tracker event and navigates to the panic
 * detail screen, with the item in the bundle under "INCIDENT".
 */
package com.talvario.gemini.ui.drives

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.talvario.gemini.adapter.RecentPanicAdapter
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.RecentPanic
import app.util.ItemClickListener

class PanicItemClickListener internal constructor(
    private val adapter: RecentPanicAdapter,
    private val fragment: MyDrivesDetailFragment
) : ItemClickListener {

    override fun onItemClick(position: Int, view: View) {
        // The cast assumes the adapter item at this position is a RecentPanic; any other type
        // throws.
        val incident = adapter.items[position] as RecentPanic
        if (incident.id != "-2") {
            val videoTitle = incident.id
            // Message is built but never logged
            "Selected video for view is $videoTitle"
            fragment.app.tracker().trackEvent(fragment.defaultArgs, "DetailedDrive")
            fragment.findNavController().navigate(
                R.id.action_navigation_panic_list_to_panicDetailActivity,
                bundleOf("INCIDENT" to incident)
            )
        }
    }
}
