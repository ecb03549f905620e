/*
 * Builds a list of help entries by reading four parallel resource arrays (titles, descriptions,
 * action labels, icons) and joining the items that share an index into one NeedHelp record, whose
 * id is that index.
 */
package com.talvario.gemini.ui.home

import android.content.Context
import androidx.lifecycle.ViewModel
import com.talvario.gemini.dashcam.R

class HomeViewModel: ViewModel() {

    data class NeedHelp(
        val id: Int,
        val title: String,
        val description: String,
        val action: String,
        val imgRes: Int
    )

    companion object

    fun getNeedHelpItems(context: Context): List<NeedHelp> {
        val helpItems = ArrayList<NeedHelp>()
        val titleArray = context.resources.getStringArray(R.array.need_help_title)
        val descArray = context.resources.getStringArray(R.array.need_help_description)
        val actionArray = context.resources.getStringArray(R.array.need_help_action)
        // The icon array is read through a TypedArray so that each slot can be resolved to a
        // drawable resource id rather than read as a string.
        val imgRArray = context.resources.obtainTypedArray(R.array.need_help_icon)

        // Always builds the first four help entries
        for (i in 0 until 4){
            val title = titleArray[i]
            val desc = descArray[i]
            val action = actionArray[i]
            // getResourceId falls back to 0 when slot i holds no resource, so a missing icon
            // yields imgRes 0; a string array with fewer than four items throws instead.
            val imgR = imgRArray.getResourceId(i, 0)
            helpItems.add(NeedHelp(i, title, desc, action, imgR))
        }
        // Recycling releases the TypedArray, so it must come after the loop's last getResourceId
        // call.
        imgRArray.recycle()
        return helpItems
    }

}
