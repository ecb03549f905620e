@file:JvmName("WaitingForRoadVideoKt")

package com.talvario.gemini.download.workflow.steps

import com.talvario.gemini.data.model.entity.RecentPanic

/**
 * Only wait for the conversion if an mp4 road video was requested and its request status is still "requested".
 * */
fun RecentPanic.shouldWaitForRoadConversion(): Boolean {
    // Elvis binds tighter than &&, so a null mp4RoadVideoRequested counts as false and ends the
    // wait.
    return this.mp4RoadVideoRequested ?: false && this.roadVideoRequestStatus == "requested"
}

/**
 * The road video counts as converted once its request status is "ready" and an mp4 road video link is present.
 */
fun RecentPanic.roadVideoIsConverted() = this.roadVideoRequestStatus == "ready" && this.links?.mp4RoadVideo != null
