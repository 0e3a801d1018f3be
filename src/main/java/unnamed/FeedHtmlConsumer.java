package unnamed;

import com.dorvira.teamup.data.model.FeedInfo;

import io.reactivex.functions.Consumer;

/**
 * Keeps the HTML rendered for a feed's content on the feed, where the screens that show or edit
 * the feed read it back.
 */
public class FeedHtmlConsumer implements Consumer<String> {
    private final FeedInfo feed;

    public FeedHtmlConsumer(FeedInfo feed) {
        this.feed = feed;
    }

    @Override
    public void accept(String html) {
        feed.htmlContent = html;
    }
}
