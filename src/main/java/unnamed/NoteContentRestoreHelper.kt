/*
 * Turns a note into editable restore content. CheckMarkupCallable first decides whether the
 * content is markup and whether it is supportable. insertContentPrefix then builds a sender/date
 * header with PrefixCallable, joins it to the body under a divider and formats the result.
 * insertContentNothing formats the body as it is. Both end in convertToContentData, which formats
 * the content through htmlHelper. The callables are given this helper, so they can reach its
 * internal labels and date formatter, which are all loaded once in init.
 */
package unnamed

import android.content.res.Resources
import com.dorvira.teamup.hshi.R
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 쪽지내용 복원 관련된 헬퍼 메소드
 * Html - text 변경
 */
class NoteContentRestoreHelper(
    getNoteUsers: GetNoteUsers,
    internal val htmlHelper: HtmlSpanFormatter,
    resources: Resources
) {
    /**
     * This and the label fields below are filled once from string resources in init.
     */
    internal val sendUserText: String
    internal val sendDateText: String
    internal val receiveUserText: String
    internal val andOthersText: String
    internal val titleText: String
    internal val contentText: String
    /**
     * The pattern gives year-month-day hour:minute:second in the device's default locale.
     */
    internal val dateFormatter: SimpleDateFormat

    /**
     * There are three chained steps: build the prefix, merge it with the body, then format.
     * PairingMapper carries markupData alongside each produced string, so the later steps still
     * know isMarkup.
     */
    fun insertContentPrefix(noteDetail: NoteDetail): Single<NoteRestoreContentData> {
        val content = noteDetail.content
        return Single.fromCallable(CheckMarkupCallable(this, content))
            .flatMap { markupData: HtmlMarkupData ->
                getPrefix(noteDetail, markupData.isMarkup)
                    .map(PairingMapper<String, Pair<HtmlMarkupData, String>>(markupData))
            }
            .flatMap { prefix: Pair<HtmlMarkupData, String> ->
                mergePrefix(noteDetail.content, prefix.second, prefix.first.isMarkup)
                    .map(PairingMapper<String, Pair<HtmlMarkupData, String>>(prefix.first))
            }
            .flatMap { prefixData: Pair<HtmlMarkupData, String> ->
                convertToContentData(
                        markupData = prefixData.first,
                        content = prefixData.second,
                        title = noteDetail.title
                )
            }
    }

    /**
     * No header or divider is added; the content is formatted unchanged.
     */
    fun insertContentNothing(noteDetail: NoteDetail): Single<NoteRestoreContentData> {
        return Single.fromCallable(CheckMarkupCallable(this, noteDetail.content))
            .flatMap { markupData: HtmlMarkupData ->
                convertToContentData(
                        markupData = markupData,
                    content = noteDetail.content,
                        title = noteDetail.title
                )
            }
    }

    /**
     * isEditable comes from isSupportable. spanned and the tag data come from formatContent, while
     * plainContent keeps the unformatted input.
     */
    fun convertToContentData(
        markupData: HtmlMarkupData,
        content: String,
        title: String
    ): Single<NoteRestoreContentData> {
        return Single.fromCallable {
            val format = htmlHelper.formatContent(content, markupData.isMarkup)
            NoteRestoreContentData(
                    isEditable = markupData.isSupportable,
                    isMarkUp = markupData.isMarkup,
                    spanned = format.spanned,
                    plainContent = content,
                    title = title,
                    taggedUsers = format.userTags,
                    taggedUserNames = format.userNames,
                    taggedFeeds = format.feedTags,
                    spanMap = format.tagMap
            )
        }
    }

    /**
     * The divider ends up in front of both the prefix and the content, as divider + prefix +
     * content. It uses HTML breaks for markup and newlines otherwise.
     */
    private fun mergePrefix(content: String, prefix: String, isMarkupText: Boolean): Single<String> {
        return Single.fromCallable { prefix + content }
            .map { mergedContent: String ->
                if (isMarkupText) "<p><br>--------------------<br></p><br>" + mergedContent
                else "\n--------------------\n\n" + mergedContent
            }
    }

    private fun getPrefix(noteDetail: NoteDetail, isMarkupText: Boolean): Single<String> {
        // The line break inside the prefix matches the content type: "<br>" for markup, "\n" for
        // plain text.
        val newLine = if (isMarkupText) "<br>" else "\n"
        return Single.fromCallable(PrefixCallable(this, noteDetail, newLine))
    }

    /**
     * 마크업 데이터 객체
     */
    class HtmlMarkupData {
        val isSupportable: Boolean
        val isMarkup: Boolean

        /**
         * Both flags are fixed at construction and never change.
         */
        constructor(isSupportable: Boolean, isMarkup: Boolean) {
            this.isSupportable = isSupportable
            this.isMarkup = isMarkup
        }

        /**
         * Two instances are equal when both flags match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HtmlMarkupData) return false
            return isSupportable == other.isSupportable && isMarkup == other.isMarkup
        }

        override fun hashCode(): Int {
            // The four flag combinations hash to distinct values: (false,false)=0, (false,true)=1,
            // (true,false)=31, (true,true)=32.
            var result = if (isSupportable) 1 else 0
            result = 31 * result + (if (isMarkup) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "HtmlMarkupData(isSupportable=$isSupportable, isMarkup=$isMarkup)"
        }
    }

    /**
     * This runs after the constructor parameters are available and assigns every label and the
     * formatter exactly once.
     */
    init {
        sendUserText = resources.getString(R.string.note_send_user)
        sendDateText = resources.getString(R.string.note_send_date)
        receiveUserText = resources.getString(R.string.note_receive_user)
        titleText = resources.getString(R.string.note_creation_title_desc)
        contentText = resources.getString(R.string.note_creation_content_desc)
        andOthersText = resources.getString(R.string.and_others)
        dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }
}
