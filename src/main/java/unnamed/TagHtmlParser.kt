/*
 * Turns stored post HTML into editable styled text and turns edited text back into a string for
 * sending. parseTags renders the HTML and swaps underline spans for TextUnderlineSpan. It then
 * replaces each user and feed tag token with display text under a fresh TagBackgroundColorSpan.
 * The ids and names go into the caller's lists, and each span's original token goes into tagMap.
 * extractTaggedText uses that same map, keyed by the span objects parseTags created, to put the
 * tokens back. splitSpanSpans keeps SpanSpan styling off the tag text.
 */
package unnamed

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.UnderlineSpan
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan
import net.nightwhistler.htmlspanner.spans.SpanSpan
import net.nightwhistler.htmlspanner.spans.TextUnderlineSpan
import java.util.regex.Pattern

internal class TagHtmlParser(private val context: Context) {

    init {
        setOf(
        "a",
        "b",
        "br",
        "font",
        "h1",
        "h2",
        "h3",
        "h4",
        "h5",
        "h6",
        "p",
        "strike",
        "strong",
        "u",

        "span",
        "style")
    }


    fun parseTags(html: String, userTagDest: MutableList<Long>, userNameDest: MutableList<String>, feedTagDest: MutableList<Long>,
                       tagMap: MutableMap<TagBackgroundColorSpan, String>): Spanned {
        val spanned = HtmlRenderer().render(html)
        val builder = SpannableStringBuilder(spanned)

        // replace underline spans with TextUnderlineSpan
        val uspans = spanned.getSpans(0, spanned.length, UnderlineSpan::class.java)
        for (span in uspans) {
            val s = spanned.getSpanStart(span)
            val e = spanned.getSpanEnd(span)
            builder.removeSpan(span)
            // Each UnderlineSpan is replaced by a TextUnderlineSpan over the same range, exclusive
            // at the start and inclusive at the end, so text typed right after it is underlined
            // too.
            builder.setSpan(TextUnderlineSpan(), s, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        // process tag tokens
        val tb = SpannableStringBuilder(builder)

        // Both patterns come from string resources. The parsing below relies only on the braces
        // and the comma inside each match.
        val users = Pattern.compile(context.getString(R.string.pattern_output_user_tag))
        val feeds = Pattern.compile(context.getString(R.string.pattern_output_feed_tag))
        var matcher = users.matcher(tb.toString())
        while (matcher.find()) {
            val pos = matcher.start()
            val token = matcher.group()
            // The id is the text between the first "{" and the first ",", and the name runs from
            // there to the first "}". A token holding {42,Ann} yields uid 42 and name "Ann". A
            // non-numeric id makes parseLong throw NumberFormatException.
            val str = token.substring(token.indexOf("{") + 1, token.indexOf(","))
            val uid = java.lang.Long.parseLong(str)
            val nam = token.substring(token.indexOf(",") + 1, token.indexOf("}"))
            // The token is replaced by the name alone, so the tag span starts at pos and covers
            // just the name. Any SpanSpan styling over that text is removed or cut back.
            tb.replace(pos, pos + token.length, nam)

            val span = TagBackgroundColorSpan.createFromResources(context.resources)
            tb.setSpan(span, pos, pos + nam.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            splitSpanSpans(tb, pos, pos + nam.length)

            userTagDest.add(uid)
            userNameDest.add(nam)
            tagMap[span] = token

            // A new matcher over the changed text is needed because each replacement shifts every
            // later offset. Each search therefore restarts from the beginning.
            matcher = users.matcher(tb.toString())
        }

        matcher = feeds.matcher(tb.toString())
        while (matcher.find()) {
            val pos = matcher.start()
            val token = matcher.group()
            // A feed token carries only an id between braces. The text shown is "#" plus the
            // parsed number, so {123} becomes "#123" and the span covers 4 characters. Leading
            // zeros are dropped, so {007} shows as "#7".
            val str = token.substring(token.indexOf("{") + 1, token.indexOf("}"))
            val fid = java.lang.Long.parseLong(str)
            tb.replace(pos, pos + token.length, "#$fid")

            val span = TagBackgroundColorSpan.createFromResources(context.resources)
            tb.setSpan(span, pos, pos + fid.toString().length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            splitSpanSpans(tb, pos, pos + fid.toString().length + 1)

            feedTagDest.add(fid)
            // No name is kept for a feed tag; only feedTagDest and tagMap record it.
            tagMap[span] = token

            matcher = feeds.matcher(tb.toString())
        }

        return tb
    }

     /**
      * Builds the text to send from the editor content. It returns the copy with tag tokens
      * restored, the output string and the onlyTags flag.
      */
     fun extractTaggedText(editable: Editable, tagMap: Map<TagBackgroundColorSpan, String>): Triple<SpannableStringBuilder, String, Boolean> {
        // check span types
        var tagged = false
        var onlyTags = false

        // Only spans implementing Parcelable are examined. tagged turns true on any
        // TagBackgroundColorSpan. onlyTags turns true on any other span that is not a
        // BackgroundColorSpan, and that flag later selects HTML output.
        for (span in editable.getSpans(0, editable.length, Parcelable::class.java)) {
            if (span is TagBackgroundColorSpan) tagged = true
            else if (span !is BackgroundColorSpan) onlyTags = true
        }

        val src = SpannableStringBuilder(editable)

        // restore tag tokens from tagMap
        if (tagged) {
            // Spans are fetched again on each pass because replacing one tag's text shifts the
            // offsets of the rest. Removing the handled span lets the loop end once none remain.
            while (true) {
                val spans = src.getSpans(0, src.length, TagBackgroundColorSpan::class.java)
                if (spans.isEmpty()) break
                // The lookup is by span object, so tagMap has to hold every TagBackgroundColorSpan
                // found in the editable.
                src.replace(src.getSpanStart(spans[0]), src.getSpanEnd(spans[0]), tagMap[spans[0]])
                src.removeSpan(spans[0])
            }
        }

        var output: String
        // Text that trims to nothing gives an empty string even if it is styled. Otherwise styled
        // text becomes HTML and unstyled text stays plain, with the restored tokens in either
        // form.
        output = src.toString()
        // remove text only having whitespaces
        if (output.trim().isEmpty()) output = ""
        else if (onlyTags) output = src.toHtmlString()

        return Triple(src, output, onlyTags)
    }



     /**
      * Clears SpanSpan styling from start to end in place while keeping each span's parts outside
      * that range. Each kept part is a new SpanSpan that gets the old span's attributes through
      * copyTo. A span that only touches the range at one end is left as it is.
      */
     fun splitSpanSpans(sb: SpannableStringBuilder, start: Int, end: Int) {

        // remove SpanSpans inside [start, end] and keep only their parts outside it

        val spannerSpans = sb.getSpans(start, end, SpanSpan::class.java)
        for (span in spannerSpans) {
            val ss = sb.getSpanStart(span)
            val es = sb.getSpanEnd(span)
            // An empty span is dropped. A span matching the range exactly lies wholly inside it
            // and is dropped too.
            if (ss == es) sb.removeSpan(span)
            else if (ss == start && es == end) sb.removeSpan(span)
            else if (ss < start && es > end) {
                sb.removeSpan(span)
                var _s = SpanSpan()
                span.copyTo(_s)
                sb.setSpan(_s, ss, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                _s = SpanSpan()
                span.copyTo(_s)
                sb.setSpan(_s, end, es, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            } else if (ss < start) {
                if (es != start) {
                    sb.removeSpan(span)
                    val _s = SpanSpan()
                    span.copyTo(_s)
                    sb.setSpan(_s, ss, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            } else if (es > end) {
                if (ss != end) {
                    sb.removeSpan(span)
                    val _s = SpanSpan()
                    span.copyTo(_s)
                    sb.setSpan(_s, end, es, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            } else sb.removeSpan(span)
        }
    }
}

/**
 * The text with the editor's styles as HTML, as a post sends it.
 */
private fun android.text.Spanned.toHtmlString(): String = ResourceUtils.toHtml(this)
