/*
 * Turns stored post text into editable spanned text for the post editor. formatContent renders
 * HTML input to spans, drops spans that add no visible styling and swaps underlines for
 * TextUnderlineSpan. It then replaces user and feed tag tokens with display text marked by a tag
 * background span, calling adjustSpans after each replacement so SpanSpan styling stays off the
 * tag text. countTags separately sorts the top-level HTML elements into those in allowedTags and
 * the rest.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan
import net.nightwhistler.htmlspanner.spans.FontFamilySpan
import net.nightwhistler.htmlspanner.spans.SpanSpan
import net.nightwhistler.htmlspanner.spans.TextUnderlineSpan
import org.jsoup.Jsoup
import org.jsoup.select.Elements
import java.util.regex.Pattern

class HtmlSpanFormatter(val context: Context) {
    /**
     * countTags tests tag names against this list by exact string equality.
     */
    val allowedTags: List<String> = listOf("a", "b", "br", "font", "h1", "h2", "h3", "h4", "h5", "h6", "p", "strike", "strong", "u", "span", "style")
    /**
     * Opaque black; foreground color spans of exactly this color are removed as carrying no
     * styling.
     */
    val defaultColor = Color.parseColor("#000000")

    /**
     * Only direct children of the parsed body are counted, so nested tags are never checked; e.g.
     * "<p><i>x</i></p><div></div>" gives (1, 1), and an empty string gives (0, 0).
     */
    fun countTags(html: String): Pair<Int, Int> {
        var allowedTagsCount = 0
        var notAllowedTagsCount = 0

        val doc = Jsoup.parse(html)
        val tags: Elements = doc.body().children()

        for (tag in tags) {
            val isAllowed = allowedTags.asSequence().any {
                it == tag.tagName()
            }

            when(isAllowed) {
                true -> allowedTagsCount++
                false -> notAllowedTagsCount++
            }
        }

        return allowedTagsCount to notAllowedTagsCount
    }

    fun formatContent(rawDescription: String, isHtml: Boolean): TeamUpPostEditor.RestoreResult {
        /**
         * Html 태그를 Spanning text로 변환
         * UnderlineSpan 처리를 포함해서 formatting 함
         * */

        var htmlContentEdittable: CharSequence

        // Plain text skips rendering and span cleanup but still goes through the tag replacement
        // below.
        if(!isHtml) {
            // 순수 텍스트인 경우 그대로 사용
            htmlContentEdittable = SpannableString(rawDescription)
        } else {
            val renderer = HtmlRenderer()
            renderer.collapseWhitespace = true

            val htmlContent: Spanned = renderer.render(rawDescription)

            val htmlContentBuilder = SpannableStringBuilder(htmlContent)
            val htmlContentSpans = htmlContent.getSpans(0, htmlContent.length, SpanSpan::class.java)
            // Removing from the builder works because it was built from the rendered text and
            // holds the same span objects; a SpanSpan with no size, color, bold, underline or
            // strikethrough is removed.
            for(span in htmlContentSpans) {
                // 지정된 속성이 하나도 없는 span은 제거
                if(span.getFontSize() == 0.0f && span.getColor() == 0 && !span.isBold() && !span.isUnderline() && !span.isStrikeThrough()) {
                    htmlContentBuilder.removeSpan(span)
                }
            }

            val htmlContentSpans2 = htmlContent.getSpans(0, htmlContent.length, FontFamilySpan::class.java)
            for(span in htmlContentSpans2) {
                val fontFamily = span.fontFamily
                val tf2 = fontFamily.name

                // Default-face font family spans without bold or italic add nothing and are
                // removed.
                if(tf2 == "default" && !span.isBold && !span.isItalic) {
                    htmlContentBuilder.removeSpan(span)
                }
            }

            val htmlContentSpans3 = htmlContent.getSpans(0, htmlContent.length, ForegroundColorSpan::class.java)
            for(span in htmlContentSpans3) {
                if(span.foregroundColor == defaultColor) {
                    htmlContentBuilder.removeSpan(span)
                }
            }

            htmlContentEdittable = SpannableStringBuilder( htmlContentBuilder)

            // UnderlineSpan을 TextUnderlineSpan으로 교체
            for(span in htmlContentBuilder.getSpans(0, htmlContentBuilder.length, UnderlineSpan::class.java)) {
                val spannedStart = htmlContentBuilder.getSpanStart(span)
                val spannedEnd = htmlContentBuilder.getSpanEnd(span)
                htmlContentEdittable.removeSpan(span)

                // EXCLUSIVE_INCLUSIVE lets text typed at the end of the underlined range keep the
                // underline.
                htmlContentEdittable.setSpan(TextUnderlineSpan(), spannedStart, spannedEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }

        val userIds = mutableListOf<Long>()
        val userAliases = mutableListOf<String>()
        val feedIds = mutableListOf<Long>()
        // Keyed by the span object itself, so each tag occurrence keeps its own raw token even
        // when aliases repeat.
        val restoreDataSet = mutableMapOf<TagBackgroundColorSpan, String>()

        val completePatternEdittable = SpannableStringBuilder(htmlContentEdittable)

        // The patterns come from string resources; the parsing below expects a user token to
        // contain "{id,alias}" and a feed token "{id}".
        val userPattern = Pattern.compile(context.getString(R.string.pattern_output_user_tag))
        val feedPattern = Pattern.compile(context.getString(R.string.pattern_output_feed_tag))

        var userPatternMatcher = userPattern.matcher(completePatternEdittable.toString())

        while(userPatternMatcher.find()) {
            val matchStart = userPatternMatcher.start()
            val matchEnd = matchStart + userPatternMatcher.group().length

            val userPatternString = userPatternMatcher.group()
            // For a match containing "{12,kim}", userId is 12 and alias is "kim"; a non-numeric id
            // throws NumberFormatException.
            val userId = userPatternString.substring(userPatternString.indexOf("{")+1, userPatternString.indexOf(",")).toLong()
            val alias = userPatternString.substring(userPatternString.indexOf(",")+1, userPatternString.indexOf("}"))

            // Replacing the token with the shorter alias shifts every later offset, so the span is
            // placed from matchStart over the alias length.
            completePatternEdittable.replace(matchStart,matchEnd,alias)

            val restoreSpan = TagBackgroundColorSpan.createFromResources(context.resources)
            completePatternEdittable.setSpan(restoreSpan, matchStart, matchStart+alias.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            adjustSpans(completePatternEdittable, matchStart, matchStart+alias.length)

            userIds.add(userId)
            userAliases.add(alias)
            restoreDataSet[restoreSpan] = userPatternString

            // The old matcher scans the string as it was before the replacement, so a fresh
            // matcher is built and the search restarts from the beginning.
            userPatternMatcher = userPattern.matcher(completePatternEdittable.toString())
        }

        var feedPatternMatcher = feedPattern.matcher(completePatternEdittable.toString())

        while(feedPatternMatcher.find()) {
            val matchStart = feedPatternMatcher.start()
            val matchEnd = matchStart + feedPatternMatcher.group().length

            val feedPatternString = feedPatternMatcher.group()
            val feedId = feedPatternString.substring(feedPatternString.indexOf("{") + 1, feedPatternString.indexOf("}")).toLong()
            // Feed id 305 becomes "#305", four characters, which is why the span end is matchStart
            // plus the digit count plus one.
            completePatternEdittable.replace(matchStart, matchEnd, "#$feedId")

            val restoreSpan = TagBackgroundColorSpan.createFromResources(context.resources)
            completePatternEdittable.setSpan(restoreSpan,matchStart,matchStart + feedId.toString().length + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            adjustSpans(completePatternEdittable, matchStart, matchStart + feedId.toString().length + 1)
            feedIds += feedId
            restoreDataSet[restoreSpan] = feedPatternString

            feedPatternMatcher = feedPattern.matcher(completePatternEdittable.toString())
        }

        // userIds and userAliases are appended in the same step, so their indexes pair up.
        return TeamUpPostEditor.RestoreResult(completePatternEdittable, userIds, userAliases, feedIds, restoreDataSet)
    }

    // 태그 영역(start ~ end)과 겹치는 SpanSpan을 태그 바깥쪽으로 잘라냄
    fun adjustSpans(buffer: SpannableStringBuilder, start: Int, end: Int) {
        // Spans that merely touch an edge of the tag range are left unchanged by the checks below.
        val spans = buffer.getSpans(start, end, SpanSpan::class.java)
        for (span in spans) {
            val spanStart = buffer.getSpanStart(span)
            val spanEnd = buffer.getSpanEnd(span)

            if (spanStart == spanEnd) {
                buffer.removeSpan(span)
            } else if (spanStart == start && spanEnd == end) {
                buffer.removeSpan(span)
            } else if (spanStart < start && spanEnd > end) {
                buffer.removeSpan(span)
                val spanLeft = SpanSpan()
                span.copyTo(spanLeft)
                buffer.setSpan(spanLeft, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                val spanRight = SpanSpan()
                span.copyTo(spanRight)
                buffer.setSpan(spanRight, end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            } else if (spanStart < start) {
                if (spanEnd != start) {
                    buffer.removeSpan(span)
                    val spanLeft = SpanSpan()
                    span.copyTo(spanLeft)
                    buffer.setSpan(spanLeft, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            } else if (spanEnd > end) {
                if (spanStart != end) {
                    buffer.removeSpan(span)
                    val spanRight = SpanSpan()
                    span.copyTo(spanRight)
                    buffer.setSpan(spanRight, end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            } else {
                // Anything else lies wholly inside the tag and is removed.
                buffer.removeSpan(span)
            }
        }
    }
}
