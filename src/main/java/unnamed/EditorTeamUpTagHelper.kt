/*
 * Shows a paged suggestion list of user or feed tags for a post editor and places it next to the
 * caret line. searchUser and searchFeed work in two modes. At index 0 they reset the matching
 * adapter and attach it to the RecyclerView. At any other index they request the next page, and
 * results arrive on the main thread to be appended. onScrolled uses currentTag to tell which
 * search is active and which offset was last requested, and asks for more near the end of the
 * list. Picking an item hides the list, cancels pending requests, returns to Idle and inserts the
 * tag through the editor's style helper.
 */
package unnamed

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.data.model.TagFeedInfo
import com.dorvira.teamup.data.model.TagUserInfo
import unnamed.GetPostTags
import com.dorvira.teamup.ui.note.post.editor.helper.TagItemSelectListener
import com.dorvira.teamup.ui.note.post.editor.helper.adapter.TagHelperFeedAdapter
import com.dorvira.teamup.ui.note.post.editor.helper.adapter.TagHelperUserAdapter
import com.dorvira.teamup.ui.post.StyleEditText
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class EditorTeamUpTagHelper(
    private val teamIndex: Long,
    private val getPostTags: GetPostTags,
    private val tagContainer: ConstraintLayout,
    private var editText: StyleEditText,
    private val tagWrapper: LinearLayout,
    private val tagListView: RecyclerView,
    private val tagListGuide: Guideline,
    private val selectListener: TagItemSelectListener
) : RecyclerView.OnScrollListener() {

    /**
     * Holds the active search kind and the item offset of its most recently requested page. Idle
     * turns off loading on scroll.
     */
    private sealed class CurrentTag(val loadingIndex: Int) {

        object Idle : CurrentTag(0)

        class User(loadingIndex: Int) : CurrentTag(loadingIndex)

        class Feed(loadingIndex: Int) : CurrentTag(loadingIndex)

    }
    /**
     * Page size sent with every request. Paging stops only when a page comes back empty, not when
     * it is shorter than this.
     */
    private val defaultRequestSize = 20

    /**
     * Holds the in-flight search. Each new search and each selection clears it, so only the latest
     * request can add items.
     */
    private val compositeDisposable = CompositeDisposable()
    private var currentTag: CurrentTag = CurrentTag.Idle
    private val userAdapter = TagHelperUserAdapter(::onUserSelected)
    /**
     * Starts true, so requests at a nonzero index are ignored until a search at index 0 resets the
     * flag.
     */
    private var userNoMore = true
    private val feedAdapter =
        TagHelperFeedAdapter(::onFeedSelected)
    private var feedNoMore = true

    /**
     * Last query of each kind, reused by onScrolled to request follow-up pages.
     */
    private var currentUserName = ""
    private var feedSearchId = 0L

    /**
     * The feed adapter is attached first. Registering this helper as scroll listener lets
     * scrolling trigger further pages.
     */
    init {
        with(tagListView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = feedAdapter
            addOnScrollListener(this@EditorTeamUpTagHelper)
        }
    }

    /**
     * Resetting to Idle stops scroll paging. The cast needs selectListener to be a
     * TeamUpPostEditor.
     */
    private fun onUserSelected(user: TagUserInfo) {
        tagListView.visibility = View.GONE
        userAdapter.clear()
        currentTag = CurrentTag.Idle
        compositeDisposable.clear()
        (selectListener as TeamUpPostEditor).styleHelper.insertTag(user)
    }

    private fun onFeedSelected(feed: TagFeedInfo) {
        tagListView.visibility = View.GONE
        feedAdapter.clear()
        currentTag = CurrentTag.Idle
        compositeDisposable.clear()
        (selectListener as TeamUpPostEditor).styleHelper.insertTag(feed)
    }

    /**
     * Example: the first user page gives 20 items with User(0); 20 differs from 0, so loading may
     * proceed. If 8 children plus first visible 10 make 18, which is at least 17, searchUser(name,
     * 20) sets User(20). Later scrolls see 20 equal to 20 and wait until the page arrives. An
     * empty page leaves the count at 20, which stops paging.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        (recyclerView.layoutManager as? LinearLayoutManager)?.let {
            val totalCount = it.itemCount
            // Nothing to load while idle or while the page for this item count is still pending
            if (!(currentTag is CurrentTag.User && currentTag.loadingIndex != totalCount ||
                        currentTag is CurrentTag.Feed && currentTag.loadingIndex != totalCount)
            ) {
                return
            }
            val visibleCount = it.childCount
            // Fires once the last visible row is within three items of the end.
            if (visibleCount + it.findFirstVisibleItemPosition() >= totalCount - 3) {
                if (currentTag is CurrentTag.User) {
                    searchUser(currentUserName, totalCount)
                } else if (currentTag is CurrentTag.Feed) {
                    searchFeed(feedSearchId, totalCount)
                }
            }
        }
    }

    /**
     * Replaces the edit text that changeEditText measures for placement.
     */
    fun setEditText(editText: StyleEditText) {
        this.editText = editText
    }

    fun onTagVisibility(show: Boolean) {
        tagListView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun searchUser(userName: String, index: Int) {
        changeEditText()
        // Index 0 starts a new query. Any other index appends a page, unless the previous page was
        // empty.
        if (index == 0) {
            userNoMore = false
            // Old results are removed at once, before the new ones arrive.
            userAdapter.items.clear()
            userAdapter.notifyDataSetChanged()
            userAdapter.keyword = userName
            currentUserName = userName
            tagListView.adapter = userAdapter
            currentTag = CurrentTag.User(index)
        } else if (userNoMore) {
            return
        }
        currentTag = CurrentTag.User(index)
        // Cancels any earlier request, so results of an older query are never appended after a new
        // one.
        compositeDisposable.clear()
        getPostTags.execute(GetPostTags.Param.UserParam(teamIndex, defaultRequestSize, index, userName))
            .compose(MainThreadSchedulers.transformer())
            .subscribeBy(onError = SearchUserErrorHandler,
                onSuccess = {
                    if (it is GetPostTags.TagResult.UserTags) {
                        // Null tags change nothing. An empty page only marks the end of paging.
                        it.tags?.let {
                            if (it.isEmpty()) {
                                userNoMore = true
                            } else {
                                // Insertion starts at the old size. For example, 20 existing plus
                                // 20 new items notifies 20 items starting at position 20.
                                val start = userAdapter.items.size
                                userAdapter.items.addAll(it)
                                userAdapter.notifyItemRangeInserted(start, it.size)
                            }
                            // The list stays hidden while the adapter is empty.
                            tagListView.visibility = if (userAdapter.itemCount == 0) View.GONE else View.VISIBLE
                        }
                    }
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Mirrors searchUser for feeds. The adapter keyword is the feed index as a decimal string.
     */
    fun searchFeed(feedIndex: Long, index: Int) {
        changeEditText()
        if (index == 0) {
            feedNoMore = false
            feedAdapter.items.clear()
            feedAdapter.notifyDataSetChanged()
            feedAdapter.keyword = feedIndex.toString()
            feedSearchId = feedIndex
            tagListView.adapter = feedAdapter
            currentTag = CurrentTag.Feed(index)
        } else if (feedNoMore) {
            return
        }
        currentTag = CurrentTag.Feed(index)
        compositeDisposable.clear()
        getPostTags.execute(GetPostTags.Param.FeedParam(teamIndex, defaultRequestSize, index, feedIndex))
            .compose(MainThreadSchedulers.transformer())
            .subscribeBy(onError = SearchFeedErrorHandler,
                onSuccess = {
                    if (it is GetPostTags.TagResult.FeedTags) {
                        it.tags?.let {
                            if (it.isEmpty()) {
                                feedNoMore = true
                            } else {
                                val start = feedAdapter.items.size
                                feedAdapter.items.addAll(it)
                                feedAdapter.notifyItemRangeInserted(start, it.size)
                            }
                            tagListView.visibility = if (feedAdapter.itemCount == 0) View.GONE else View.VISIBLE
                        }
                    }
                }
            ).addTo(compositeDisposable)
    }

    fun changeEditText() {
        // The layout is null before the first layout pass, so nothing can be measured yet.
        if (editText.layout == null) {
            return
        }
        val selectionStart = editText.selectionStart
        editText.layout.let { layout ->
            val line = layout.getLineForOffset(selectionStart)
            val lineHeight = Math.abs(layout.getLineAscent(line))
            // Baseline plus half the ascent's magnitude. With baseline 100 and ascent -40,
            // lineHeight is 40 and lineTop is 120.
            val lineTop = layout.getLineBaseline(line) + lineHeight / 2

            val rectEditText = Rect().also { editText.getGlobalVisibleRect(it) }
            val rectTagContainer = Rect().also { tagContainer.getGlobalVisibleRect(it) }
            // Converts to tagContainer coordinates. With editText top 300, scrollY 50 and
            // container top 200, lineTop 120 gives pos 170.
            val pos = lineTop + rectEditText.top - editText.scrollY - rectTagContainer.top
            val selectionHeight = pos + 0

            // True when the space above pos is larger than the space below it. With container
            // height 1000 and pos 600: 600 is more than 400.
            val showBelow = selectionHeight > rectTagContainer.height() - selectionHeight

            ConstraintSet().also { set ->
                set.clone(tagContainer)
                if (showBelow) {
                    tagWrapper.gravity = Gravity.BOTTOM
                    // The guideline sits one line above pos, e.g. (600 - 40) / 1000 = 0.56. The
                    // wrapper then fills from the top down to it.
                    val heightRatio = (pos.toFloat() - lineHeight) / rectTagContainer.height()
                    set.setGuidelinePercent(tagListGuide.id, heightRatio)
                    // Both vertical anchors are cleared first, so constraints left from the other
                    // branch do not remain.
                    set.clear(tagWrapper.id, ConstraintSet.TOP)
                    set.clear(tagWrapper.id, ConstraintSet.BOTTOM)
                    set.connect(tagWrapper.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    set.connect(tagWrapper.id, ConstraintSet.BOTTOM, tagListGuide.id, ConstraintSet.TOP)
                } else {
                    tagWrapper.gravity = Gravity.TOP
                    // The guideline sits one line below pos, e.g. (300 + 40) / 1000 = 0.34. The
                    // wrapper then fills from it to the bottom.
                    val heightRatio = (pos.toFloat() + lineHeight) / rectTagContainer.height()
                    set.setGuidelinePercent(tagListGuide.id, heightRatio)
                    set.clear(tagWrapper.id, ConstraintSet.TOP)
                    set.clear(tagWrapper.id, ConstraintSet.BOTTOM)
                    set.connect(tagWrapper.id, ConstraintSet.TOP, tagListGuide.id, ConstraintSet.BOTTOM)
                    set.connect(tagWrapper.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                }
                // Nothing changes on screen until the cloned set is applied back to the container.
                set.applyTo(tagContainer)
            }
        }
    }
}
