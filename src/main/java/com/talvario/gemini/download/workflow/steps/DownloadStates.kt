package com.talvario.gemini.download.workflow.steps

import androidx.media3.exoplayer.offline.Download

/** The name of a Download.STATE_* value, for the export log. */
internal fun Int.toHumanReadable(): String = when (this) {
    Download.STATE_QUEUED -> "QUEUED"
    Download.STATE_STOPPED -> "STOPPED"
    Download.STATE_DOWNLOADING -> "DOWNLOADING"
    Download.STATE_COMPLETED -> "COMPLETED"
    Download.STATE_FAILED -> "FAILED"
    Download.STATE_REMOVING -> "REMOVING"
    Download.STATE_RESTARTING -> "RESTARTING"
    else -> "UNKNOWN($this)"
}
