package extensions

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Makes each of the keywords found in the text view's text a link; tapping one calls onClick with
 * that keyword. Keywords missing from the text are skipped.
 */
fun setClickableLinks(
    textView: TextView,
    onClick: (String) -> Unit,
    keywords: List<String>,
    boldLinks: Boolean,
    underlinedLinks: Boolean
) {
    val text = textView.text.toString()
    val spannable = SpannableString(textView.text)
    for (keyword in keywords) {
        val start = text.indexOf(keyword)
        if (start < 0) continue
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(keyword)

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = underlinedLinks
                ds.isFakeBoldText = boldLinks
            }
        }, start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    textView.text = spannable
    textView.movementMethod = LinkMovementMethod.getInstance()
}
