/*
 * Turns a drive's start and end addresses into styled text. format chooses one of three results.
 * If either address is null, it shows a bold loading message. If either address has an empty first
 * or second part, it shows a bold unknown-location message. Otherwise it builds a route sentence
 * from string resources and parses it as HTML, naming one place when both parts of the two
 * addresses match and both places otherwise.
 */
package com.talvario.gemini.ui.drives

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.entity.Address

class RouteFormatter(private val context: Context) {
    private fun buildRouteString(start: Address, end: Address): String {
        val routeString: String
        if (isSameLocation(start, end)) {
            routeString = String.format(
                    context.getString(R.string.in_start_place),
                    start.first, start.second
            )
        } else {
            routeString = String.format(
                    context.getString(R.string.from_start_place_to_end_place),
                    start.first, start.second, end.first, end.second
            )
        }
        return routeString
    }

    private fun isSameLocation(start: Address, end: Address): Boolean =
            start.first == end.first && start.second == end.second

    private fun isIncomplete(address: Address): Boolean = address.first.isEmpty() || address.second.isEmpty()

    fun format(start: Address?, end: Address?): SpannedString {
        val ssb = SpannableStringBuilder()
        if (start == null || end == null) {
            // locations not set yet
            var offset = ssb.length
            ssb.append(context.getString(R.string.location_loading))
            // The span runs from offset, which is 0 on the fresh builder, to the end of the
            // appended text. INCLUSIVE_EXCLUSIVE means text later inserted at its start would also
            // be bold.
            ssb.setSpan(
                    StyleSpan(Typeface.BOLD),
                    offset, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } else if (isIncomplete(start) || isIncomplete(end)) {
            // some locations have no names
            var offset = ssb.length
            ssb.append(context.getString(R.string.unknown_location))
            ssb.setSpan(
                    StyleSpan(Typeface.BOLD),
                    offset, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
        } else {
            // The resource text is read as HTML, so any markup in it becomes styling spans.
            ssb.append(Html.fromHtml(buildRouteString(start, end), Html.FROM_HTML_MODE_LEGACY))
        }
        // The builder is copied into an immutable SpannedString, so callers cannot change the
        // spans.
        return SpannedString(ssb)
    }

}
