package unnamed;

import com.dorvira.teamup.ui.post.PostFeedActivity;

/**
 * Runs on the main thread once the html post being edited is parsed: keeps the whole document
 * and shows it in the html view.
 */
public class HtmlContentLoadedRunnable implements Runnable {
    public final PostFeedActivity activity;

    public HtmlContentLoadedRunnable(PostFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.htmlDocument == null) {
            return;
        }
        activity.feedInfo.fullHtml = activity.htmlDocument.toString();
        activity.htmlContentView.loadHtmlContent(ResourceUtils.buildFeedHtml(
                activity.feedInfo.fullHtml, activity.feedInfo.styleSheet,
                activity.feedInfo.scriptSource,
                activity.getResources()), "text/html; charset=utf-8", null);
    }
}
