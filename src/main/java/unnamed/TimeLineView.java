/*
 * The calls TimeLinePresenter makes on a timeline screen: opening screens, passing on like and
 * watch taps, showing errors and dropping a deleted feed.
 */
package unnamed;

import android.view.View;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;

/**
 * A feed timeline as its presenter drives it.
 */
public interface TimeLineView {
    void showNetworkError();

    void showOccurError();

    void showFooterLoading();

    void hideFooterLoading();

    void openFeedDetail(FeedInfo feedInfo);

    void openFeedAndScrollBottom(FeedInfo feedInfo);

    void openSelectFeedGroup();

    void openGroupTimeline(FeedGroupInfo feedGroupInfo);

    void openSearchFeed();

    void onWatchClicked(View watch);

    void onLikeClicked(View like);

    /**
     * Called only after the feed's deletion has succeeded.
     */
    void deleteFeed(long feedId);
}
