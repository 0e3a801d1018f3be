package unnamed

import android.content.res.Resources
import android.text.SpannableStringBuilder

/**
 * The text with its tagged feeds ("#{id}") shown as tag spans, as ResourceUtils.buildTaggedText
 * makes them.
 */
fun String.highlightTags(feedIds: Set<Long>, resources: Resources): SpannableStringBuilder =
    ResourceUtils.buildTaggedText(this, feedIds, resources)
