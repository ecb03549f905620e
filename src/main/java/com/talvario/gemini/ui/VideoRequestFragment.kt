/*
 * Shows a three-row form (date, start time, duration) for requesting a video clip and submits the
 * chosen window to the server. The form is pre-filled either from a drive passed in the host
 * activity's intent or from the current time. All three rows live in one mutable list that the
 * adapter, the tap handler, the LiveData observer and the submit listener read and write by index.
 * When the adapter reports a selection through onItemSelected, the observer pulls the start time
 * back so the clip ends no later than the drive's end or the current moment. On submit, the window
 * is checked against the seven-day limit and the drive bounds. requestVideo then runs the request
 * in a coroutine and turns the returned status code into a dialog or toast.
 */
package com.talvario.gemini.ui

import app.analytics.AppScreen
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.adapter.TimeOptionAdapter
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.MyDrivesItem
import com.talvario.gemini.data.model.response.StringListItem
import app.ui.binding.VideoRequestBinding
import com.talvario.gemini.review.AppReviewController
import com.talvario.gemini.ui.drives.PostVideoRequestViewModel
import com.talvario.sdk.CLog
import com.talvario.sdk.types.AppServerErrorCode
import com.talvario.sdk.types.AppServerResponseException
import coroutine.CoroutineWrapper
import dagger.hilt.android.AndroidEntryPoint
import app.util.ClickDebouncer
import extensions.RecyclerViewClickHelper
import app.util.driveEndMs
import app.util.driveStartMs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.DateFormatter
import app.util.DateParser
import app.util.ItemClickListener
import java.util.Calendar
import javax.inject.Inject

@AndroidEntryPoint
class VideoRequestFragment : BaseVideoRequestFragment(), ItemSelectionListener {

    /**
     * Kept as a field so the submit listener can disable the button once a drive request falls
     * outside both the drive and the seven-day window.
     */
    private var submitButton: Button? = null

    @Inject
    lateinit var coroutineWrapper: CoroutineWrapper

    @Inject
    lateinit var appReview : AppReviewController


    private val viewModelDelegate by viewModels<PostVideoRequestViewModel>()

    /**
     * Holds the row position last reported by onItemSelected as first; the observer below uses it
     * to pick which rows to correct.
     */
    private val videoRequestLiveData = MutableLiveData<Pair<Int, Int>>()

    /**
     * Read-only view that the observer and onItemSelected read, while writes go through
     * videoRequestLiveData.
     */
    private val dataLiveData: LiveData<Pair<Int, Int>> = videoRequestLiveData

    /**
     * Reads rows 0, 1 and 2 by position and takes the leading number of the duration text. If date
     * and time do not parse, it falls back to the current minute. Returns the clip's end in ms
     * paired with the duration in minutes. Example: "3 min" with start 10:00 gives 3 and the
     * millis for 10:03 (start plus 180000).
     */
    private fun computeStartPair(list: List<StringListItem>): Pair<Long, Int> {
        val dateString = list[0].value
        val timeString = DateFormatter.normalizeTime(list[1].value)
        val duration = list[2].value.split(" ")[0].toInt()
        val parsedStart = DateFormatter.parseDateTime("$dateString $timeString")
            ?: DateFormatter.getCurrentMinuteDate()
        val startMillisToCheck = parsedStart.time + duration * 60_000
        return startMillisToCheck to duration
    }

    /**
     * Uses destId as a selected flag: the tapped row flips between 0 and 1 and every other row is
     * reset to 0, so at most one row is marked. Mutates the items in place and returns the same
     * list.
     */
    private fun toggleSelection(list: List<StringListItem>, i: Int): List<StringListItem> {
        list.onEachIndexed { index, item ->
            if (index == i) {
                item.destId = if (item.destId == 0) 1 else 0
            } else {
                item.destId = 0
            }
        }
        return list
    }

    /**
     * q.first is the row the user changed and r is the corrected start time. After a new date (0),
     * both time and duration are reset. After a new time (1), only the duration goes back to one
     * minute. After a new duration (2), only the time moves. Any other position is ignored.
     */
    private fun applyDurationSelection(
        adapter: TimeOptionAdapter, list: List<StringListItem>,
        q: Pair<Int, Int>, r: String
    ) {
        when (q.first) {
            0 -> {
                list[1].value = r
                list[2].value = "1 min"
                // Range start 1, count 2: refreshes the time and duration rows together.
                adapter.notifyItemRangeChanged(1, 2)
            }
            1 -> {
                list[2].value = "1 min"
                adapter.notifyItemChanged(2)
            }
            2 -> {
                list[1].value = r
                adapter.notifyItemChanged(1)
            }
        }
    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        super.onViewCreatedHook(savedInstanceState)
        // The base class builds the view through inflateBinding below, which returns this binding
        // type, so the cast matches.
        val binding = binding as VideoRequestBinding
        val toolbar = binding.toolbarLayout.toolbarHelp
        val toolbarTitle = binding.toolbarLayout.toolbarTitle

        toolbar.setNavigationOnClickListener {
            navigateHome()
        }
        toolbarTitle.text = getString(R.string.menu_video_request)

        val videoReqList = binding.videoReqList
        videoReqList.setHasFixedSize(true)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        videoReqList.addItemDecoration(dividerItemDecoration)
        videoReqList.layoutManager = LinearLayoutManager(context)

        val activity = hostActivity
        // A null extra means the screen was opened without a drive, which selects the open request
        // mode below.
        val myDrivesItem: MyDrivesItem? = activity?.intent?.getParcelableExtra("MyDriveItem")
        val sevenDaysAgoMs = DateFormatter.daysAgoMillis(7)
        // Defaults the upper bound to the current minute; a drive replaces it with the drive's
        // end.
        var endDateMs = DateFormatter.getCurrentMinuteDate().time
        var startDateMs: Long

        var date = ""
        var time = ""
        val driveStartLong: Long
        val driveEndLong: Long
        val driveSelected: Boolean
        // Drive mode: the window is the drive, clipped to seven days. Example: a drive that began
        // ten days ago starts at sevenDaysAgoMs, one that began two days ago starts at its own
        // start.
        if (myDrivesItem != null) {
            driveStartLong = myDrivesItem.driveStartMs()
            endDateMs = myDrivesItem.driveEndMs()
            // Requests can reach back at most seven days
            startDateMs = if (driveStartLong <= sevenDaysAgoMs) sevenDaysAgoMs else driveStartLong
            val (dateString, timeString) = DateFormatter.formatDateTimeWithOffset(startDateMs, 0L)
            date = dateString ?: ""
            time = timeString ?: ""
            driveEndLong = endDateMs
            driveSelected = true

        } else {
            // Open mode: the date is today and the time is the current minute plus one minute.
            // driveEndLong of 0 later marks this mode for the observer and the submit listener.
            startDateMs = sevenDaysAgoMs
            val currentDateString = DateFormatter.getCurrentDateString()
            val timeAfter = DateFormatter
                .formatDateTimeWithOffset(endDateMs, 60_000L).second
            date = currentDateString ?: ""
            time = timeAfter ?: ""
            driveSelected = false
            driveEndLong = 0L
            driveStartLong = 0L
        }
        val mins = arrayOf("1 min", "2 min", "3 min", "4 min", "5 min")
        val list = ArrayList<StringListItem>()
        // Row order is fixed at date, time, duration, because computeStartPair,
        // applyDurationSelection and the submit listener read them as indices 0, 1 and 2.
        var videoDateItem = StringListItem(
            R.string.help_video_date,
            1,
            0,
            date,
            StringListItem.DrawableRight.ARROW_RIGHT,
        )
        list.add(videoDateItem)


        // start time
        var startTimeItem = StringListItem(
            R.string.help_start_time, 2, 0,
            time,
            StringListItem.DrawableRight.ARROW_RIGHT,
        )
        list.add(startTimeItem)
        val durationItem = StringListItem(
            R.string.help_duration, 3, 0,
            "1 min",
            StringListItem.DrawableRight.ARROW_RIGHT,
        )
        list.add(durationItem)

        // Passing this as the listener lets the adapter call onItemSelected when a value is
        // picked.
        val adapter = TimeOptionAdapter(
            this, list, mins, time,
            startDateMs, endDateMs, driveSelected
        )
        videoReqList.adapter = adapter

        RecyclerViewClickHelper.attach(videoReqList, object : ItemClickListener {
            // Marks the tapped row, redraws all three rows, then blocks further taps for one
            // second.
            override fun onItemClick(position: Int, view: View) {
                toggleSelection(list, position)
                adapter.notifyItemRangeChanged(0, 3)
                ClickDebouncer.disable(videoReqList, 1000L)
            }
        })

        // Runs after each onItemSelected. Example in open mode: now 14:00, start 13:58 and 5 min
        // end at 14:03, which is past now, so the time becomes 13:55. In drive mode the same
        // pull-back uses driveEndLong instead of now.
        dataLiveData.observe(viewLifecycleOwner) {
            val now = Calendar.getInstance().time.time
            val startPair = computeStartPair(list)
            val startMillisToCheck = startPair.first
            val duration = startPair.second

            if (driveEndLong != 0L) {
                if (startMillisToCheck > driveEndLong) {
                    val newTime = DateFormatter.formatTimeAmPm(driveEndLong - duration * 60_000)
                    applyDurationSelection(adapter, list, it, newTime)
                }
            } else if (startMillisToCheck > now) {
                val newTime = DateFormatter.formatTimeAmPm(now - duration * 60_000)
                applyDurationSelection(adapter, list, it, newTime)
            }
        }

        submitButton = binding.reqVideo
        submitButton?.setOnClickListener {
            app.analytics.logEvent(AppScreen.VIDEO_REQUEST, "RequestVideo")
            val startDate = list[0].value
            val startTime = list[1].value
            val duration = list[2].value.split(" ")[0].toInt()
            val calendar = Calendar.getInstance()
            val currentDate = DateFormatter.formatDate(calendar.time)
            val s = "$startDate $startTime"
            // Unparseable date or time falls back to the current minute, as in computeStartPair.
            val startMillisToCheck = DateFormatter.parseDateTime(s)?.time
                ?: DateFormatter.getCurrentMinuteDate().time
            val durationMs = duration * 60_000
            val driveDurationOver = startMillisToCheck + durationMs
            // Start and end go to requestVideo as formatted text; submitVideoRequest parses them
            // back into dates.
            val startTimeValue = DateFormatter.formatDateTime(s)
            val endTimeValue =
                DateFormatter.formatMillis(DateParser.parse(startTimeValue).time + durationMs)
            // Compared as text with the row 0 date, so both must come out in the same format for
            // the seven-day branch to match.
            val sevenDaysAgo = DateFormatter.formatLongDate(sevenDaysAgoMs).toString()
            // Hour and minute of the start in 24-hour form, used only in the seven-days-ago
            // branch.
            val spiltTimeFormat = DateFormatter.to24HourTime(startTime).split(":")
            if (driveEndLong != 0L) {
                //My Drives
                if (startDateMs != driveStartLong) {
                    // When the start was clipped rather than taken from the drive, the lower bound
                    // is recomputed from the current time. The captured variable keeps this value
                    // for later taps.
                    startDateMs = DateFormatter.daysAgoMillis(7)
                }
                // The clip must end by the drive's end and must not start before the lower bound.
                val requestStartWithDrive = driveDurationOver <= driveEndLong
                val withInRange = startMillisToCheck >= startDateMs
                when {
                    withInRange && requestStartWithDrive -> {
                        requestVideo(startTimeValue, endTimeValue)
                    }

                    withInRange && !requestStartWithDrive ->
                        Toast.makeText(
                            hostActivity, getString(R.string.need_time_info),
                            Toast.LENGTH_SHORT
                        ).show()

                    !withInRange && requestStartWithDrive ->
                        Toast.makeText(
                            hostActivity, getString(R.string.selected_drive_past_7_days),
                            Toast.LENGTH_SHORT
                        ).show()

                    !withInRange && !requestStartWithDrive -> {
                        Toast.makeText(
                            hostActivity, getString(R.string.request_drive_past_7_days),
                            Toast.LENGTH_SHORT
                        ).show()
                        // Once disabled, the button stays off for the rest of this view.
                        submitButton?.isEnabled = false
                    }

                    else -> {
                        showTimeInfoDialog()
                    }
                }
            } else { //Video Request
                //Today
                if (startDate == currentDate) {
                    // A clip from today can only be requested once it has ended. Example: now
                    // 14:00, start 13:50 with 5 min ends at 13:55, so it is sent.
                    if (System.currentTimeMillis() > driveDurationOver) {
                        requestVideo(startTimeValue, endTimeValue)
                    } else {
                        showTimeInfoDialog()
                    }
                    // Seven days ago: the start time must not be earlier than the current time of day
                } else if (startDate == sevenDaysAgo) {
                    // Same hour as now: the minute must be at least the current minute, so at
                    // 09:30 a start of 09:30 passes and 09:29 is rejected. A later hour passes and
                    // an earlier hour is rejected.
                    if (spiltTimeFormat[0].toInt() == calendar.get(Calendar.HOUR_OF_DAY)) {
                        if (spiltTimeFormat[1].toInt() >= calendar.get(
                                Calendar.MINUTE
                            )
                        ) {
                            requestVideo(startTimeValue, endTimeValue)
                        } else {
                            showHelpTimeDialog()
                        }
                    } else if (spiltTimeFormat[0].toInt() > calendar.get(Calendar.HOUR_OF_DAY)) {
                        requestVideo(startTimeValue, endTimeValue)
                    } else {
                        showHelpTimeDialog()
                    }
                    // Any other day
                } else {
                    // Days strictly inside the window need no time-of-day check.
                    requestVideo(startTimeValue, endTimeValue)
                }
            }
        }
    }


    /**
     * Returns the view model's status for the window. A server exception yields its HTTP code,
     * except NOT_AUTHORIZED, which is rethrown out of this function. Any other exception becomes
     * -1.
     */
    private suspend fun submitVideoRequest(startDate: String, endDate: String): Int {
        return try {
            val start = DateParser.parse(startDate)
            val end = DateParser.parse(endDate)
            viewModelDelegate.requestVideo(start, end)
        } catch (e: AppServerResponseException) {
            CLog.e(TAG, "videoRequest", e)
            if(e.errorCode == AppServerErrorCode.NOT_AUTHORIZED){
                throw e
            }
            e.httpCode
        } catch (e: Exception) {
            CLog.e(TAG, "videoRequest", e)
            -1
        }
    }




    /**
     * Runs in lifecycleScope through the wrapper, whose error callback only logs. No request is
     * sent without a connection.
     */
    private fun requestVideo(startDate: String, endDate: String) {
        coroutineWrapper.launch(TAG, lifecycleScope,
            error = { t ->
                CLog.w(TAG, "Request video API call failed: $t")
        }) {
            if (!isConnected()) {
                CLog.i(TAG, "videoAPICall - Internet Connectivity Lost!")
                showInternetProblemDialog()
                return@launch
            }

            val videoReqStatus = submitVideoRequest(startDate, endDate)
            // 200 shows success and 400 a bad-request dialog. -1 to -5 show a retry toast, and any
            // other code shows the server error dialog.
            when {
                videoReqStatus == 200 -> {
                    CLog.i(
                        TAG,
                        "videoAPICall - $videoReqStatus - Video Request Success!"
                    )
                    showSuccessDialog()
                }

                videoReqStatus == 400 -> {
                    CLog.w(
                        TAG,
                        "videoAPICall - $videoReqStatus - Failure!"
                    )
                    showBadRequestDialog()
                }

                videoReqStatus == -1 -> {
                    CLog.w(
                        TAG,
                        "videoAPICall - $videoReqStatus - Error posting the video request"
                    )
                    showToastMessage(getString(R.string.please_try_again_later))
                }

                videoReqStatus == -2 -> {
                    CLog.w(
                        TAG,
                        "videoAPICall - $videoReqStatus - Error obtaining the video request data!"
                    )
                    showToastMessage(getString(R.string.please_try_again_later))
                }

                videoReqStatus == -3 -> {
                    CLog.w(
                        TAG,
                        "videoAPICall - $videoReqStatus - Error obtaining the tag mac address for video request!"
                    )
                    showToastMessage(getString(R.string.please_try_again_later))
                }

                videoReqStatus == -4 -> {
                    CLog.w(
                        TAG,
                        "videoAPICall - $videoReqStatus - Error obtaining the account id for video request!"
                    )
                    showToastMessage(getString(R.string.please_try_again_later))
                }

                videoReqStatus == -5 -> {
                    CLog.w(
                        TAG,
                        "videoAPICall - $videoReqStatus - Error!"
                    )
                    showToastMessage(getString(R.string.please_try_again_later))
                }

                else -> {
                    CLog.w(
                        TAG,
                        "videoAPICall - $videoReqStatus - Failure!"
                    )
                    showServerErrorDialog()
                }
            }
        }
    }

    /**
     * Not suspending because it is called from the click listener, which already runs on the main
     * thread.
     */
    private fun showTimeInfoDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.time_info)
        builder.setMessage(R.string.need_time_info)

        builder.setNegativeButton("Ok") { dialog, _ ->
            dialog.dismiss()
        }
        builder.create().show()
    }

    private fun showHelpTimeDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.title_error)
        builder.setMessage(R.string.help_time_info)

        builder.setNegativeButton("Ok") { dialog, _ ->
            dialog.dismiss()
        }
        builder.create().show()
    }

    /**
     * The suspending helpers switch to Main so the coroutine can call them whatever dispatcher it
     * is on.
     */
    private suspend fun showToastMessage(msg: String) {
        withContext(Dispatchers.Main) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    private suspend fun showInternetProblemDialog() {
        withContext(Dispatchers.Main) {
            val builder = AlertDialog.Builder(requireContext())
            // Not cancelable, so only Ok closes it; the other coroutine dialogs do the same.
            builder.setCancelable(false)
            builder.setTitle(R.string.internet_problem_title)
            builder.setMessage(R.string.internet_problem_msg)
            builder.setNegativeButton("Ok") { dialog, _ ->
                dialog.dismiss()
            }
            builder.create().show()
        }
    }

    private suspend fun showBadRequestDialog() {
        withContext(Dispatchers.Main) {
            val builder = AlertDialog.Builder(requireContext())
            builder.setCancelable(false)
            builder.setTitle(R.string.title_error)
            builder.setMessage(R.string.error_400)
            builder.setNegativeButton("Ok") { dialog, _ ->
                dialog.dismiss()
            }
            builder.create().show()
        }
    }

    private suspend fun showServerErrorDialog() {
        withContext(Dispatchers.Main) {
            val builder = AlertDialog.Builder(requireContext())
            builder.setCancelable(false)
            builder.setTitle(R.string.title_error)
            builder.setMessage(R.string.error_500)
            builder.setNegativeButton("Ok") { dialog, _ ->
                dialog.dismiss()
            }
            builder.create().show()
        }
    }

    private suspend fun showSuccessDialog() {
        withContext(Dispatchers.Main) {
            val builder = AlertDialog.Builder(requireContext())
            builder.setCancelable(false)
            builder.setMessage(R.string.video_success)
            // Ok asks for an app review and then moves to the video share screen.
            builder.setNegativeButton("Ok") { _, _ ->
                appReview.requestReview()
                navigateZoom(R.id.videoShareFragment)
            }
            builder.create().show()
        }
    }

    /**
     * Produces the view binding that onViewCreatedHook casts; false leaves it unattached to the
     * container.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return VideoRequestBinding.inflate(inflater, container, false)
    }

    override fun getScreenName(): String {
        return TAG
    }

    /**
     * Called by the adapter. Every call sets a new pair, so the observer runs again with the
     * reported position as first.
     */
    override fun onItemSelected(position: Int) {
        val q: Pair<Int, Int>? = dataLiveData.value
        val first = q?.first ?: 0
        if (first == 0) {
            videoRequestLiveData.value = position to 1
        } else {
            videoRequestLiveData.value = position to 0
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the host activity only after the base class has finished its own teardown.
        hostActivity.onFragmentViewDestroyed()
    }

    companion object {
        /**
         * Used as the log tag and returned as the screen name.
         */
        private const val TAG = "VideoRequestFragment"
    }

}
