/*
 * Turns timeline taps into calls on the view. Only deleting a feed goes beyond the view: it goes
 * through the shared FeedRepository, and its subscription is kept in disposables.
 */
package unnamed;

import android.view.View;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;

import java.io.IOException;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The timeline's taps: open feeds, groups and search, like, watch, reply, delete.
 */
public class TimeLinePresenter {
    public final TimeLineView view;
    public final FeedRepository feedRepository = FeedRepository.getInstance();
    /**
     * Collects each delete request's subscription so the owner can dispose of all of them at once,
     * for example when the screen closes.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public TimeLinePresenter(TimeLineView view) {
        this.view = view;
    }

    public void onItemClicked(FeedInfo feed) {
        view.openFeedDetail(feed);
    }

    /**
     * A tap on the content opens the same detail screen as a tap on the item.
     */
    public void onContentClicked(FeedInfo feed) {
        view.openFeedDetail(feed);
    }

    public void onReplyClicked(FeedInfo feed) {
        view.openFeedAndScrollBottom(feed);
    }

    public void onSearchFeedClicked() {
        view.openSearchFeed();
    }

    public void onPostFeedClicked() {
        view.openSelectFeedGroup();
    }

    public void onFeedGroupClicked(FeedGroupInfo group) {
        view.openGroupTimeline(group);
    }

    public void onLikeClicked(View like) {
        view.onLikeClicked(like);
    }

    public void onWatchClicked(View watch) {
        view.onWatchClicked(watch);
    }

    public void onDeleteFeedClicked(FeedInfo feed) {
        // The view removes the feed only once the deletion completes. On failure the feed stays
        // and an error is shown.
        disposables.add(feedRepository.deleteFeed(feed.feedId)
                .compose(SchedulerTransformers.completable)
                .subscribe(() -> view.deleteFeed(feed.feedId), error -> {
                    // An IOException, such as no connection or a timeout, gets the network
                    // message. Any other failure gets the general error message.
                    if (error instanceof IOException) {
                        view.showNetworkError();
                    } else {
                        view.showOccurError();
                    }
                }));
    }
}
