/*
 * Handles a size tag during HTML parsing: the opening tag marks where it starts, and the closing
 * tag spans the text between them with an absolute size in dp.
 */
package app.util

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import org.xml.sax.XMLReader

/** Renders the custom `<size>` tag of HTML text at [textSizeDp] dp. */
class HtmlTagHandler(private val textSizeDp: Int) : Html.TagHandler {
    private class SizeMark

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        if (!tag.equals("size", ignoreCase = true)) return
        if (opening) {
            // A zero-length mark span records the start position, and SPAN_MARK_MARK keeps it
            // there while text is appended after it.
            output.setSpan(SizeMark(), output.length, output.length, Spanned.SPAN_MARK_MARK)
        } else {
            // A closing tag with no matching mark is ignored.
            val mark = output.getSpans(0, output.length, SizeMark::class.java).lastOrNull() ?: return
            val start = output.getSpanStart(mark)
            output.removeSpan(mark)
            // An empty size tag adds no span, but its mark is still removed.
            if (start < output.length) {
                output.setSpan(AbsoluteSizeSpan(textSizeDp, true), start, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
