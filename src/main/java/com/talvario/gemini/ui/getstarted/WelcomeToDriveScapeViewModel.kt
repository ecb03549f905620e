/*
 * Builds the welcome list by pairing, index by index, an icon resource from one resource array
 * with a description from another.
 */
package com.talvario.gemini.ui.getstarted

import android.content.Context
import androidx.lifecycle.ViewModel
import com.talvario.gemini.dashcam.R

class WelcomeToDriveScapeViewModel : ViewModel() {

    fun loadWelcomeItems(context: Context): List<WelcomeToDriveScape> {
        val items: MutableList<WelcomeToDriveScape> = ArrayList()
        val iconResourceArray =
            context.getResources().obtainTypedArray(R.array.welcome_to_drivescape_icon)
        val descriptionArray = context.getResources()
            .getStringArray(R.array.welcome_to_drivescape_description)
        // Exactly three items are built, with ids 0, 1 and 2; a description array shorter than
        // three throws, while a missing icon entry yields resource id 0.
        for (i in 0..2) {
            val imgRes = iconResourceArray.getResourceId(i, 0)
            val description = descriptionArray[i]
            val welcomeToDriveScapeItem = WelcomeToDriveScape(i, imgRes, description)
            items.add(welcomeToDriveScapeItem)
        }

        // recycle the resource array
        iconResourceArray.recycle()
        return items
    }

    companion object

    data class WelcomeToDriveScape(val id: Int, val imgRes: Int, val description: String)
}
