package com.talvario.gemini.types

/**
 * Query object for video list for a time span for specific tag
 * @param {String?} tagMacAddress - MAC address of the tag
 * @param {String?} startDatetime - Set start date and time to get the list of videos taken after that time.
 * @param {String?} endDatetime - Set end date and time to get the list of videos taken before that time.
 * @param {String?} accountId - Specify the account id parameter to only receive videos
 * taken on tag associated with account.
 * @param {String?} source - Set source as "APP" for the mobile app.
 */
data class VideoListRequest(
        private val tagMacAddress: String? = null,
        private val startDatetime: String? = null,
        private var endDatetime: String? = null,
        private var accountId: String? = null,
        var source: String? = null
) {
    /**
     * Every value is placed inside quotes, so a null field appears as the string "null". For
     * example, accountId = null gives "account_id":"null".
     */
    override fun toString(): String {
        return "{\"tag_mac_address\":\"$tagMacAddress\",\"start_datetime\":\"$startDatetime\",\"end_datetime\":\"$endDatetime\",\"account_id\":\"$accountId\",\"source\":\"$source\"}"
    }
}
