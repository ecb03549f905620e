/*
 * Reads the incident video endpoint from the SDK Configuration and uses the app's external files
 * directory as the export working folder.
 */
package com.talvario.gemini.download

import android.content.Context
import com.talvario.sdk.types.Configuration

class VideoExportConfig(context: Context, cmtConfiguration: Configuration) {
    val incidentVideoBaseEndpoint: String = cmtConfiguration.endpoint
    /**
     * If getExternalFilesDir returns null, toString() yields the text "null".
     */
    val baseVideoExportWorkingFolder = context.getExternalFilesDir(null).toString()
}
