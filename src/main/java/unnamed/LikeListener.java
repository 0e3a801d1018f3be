package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Response;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.Likes;

import java.io.IOException;

/**
 * The feed's likes after a like was toggled from a timeline row: the feed takes the new like
 * count and state and the screens showing it are told; the row becomes clickable again and the
 * progress dialog closes.
 */
public class LikeListener implements Response.Listener<String> {
    private final FeedInfo feed;
    private final View view;
    private final Dialog progressDialog;

    public LikeListener(FeedInfo feed, View view, Dialog progressDialog) {
        this.feed = feed;
        this.view = view;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(String response) {
        try {
            Likes likes = ResourceUtils.parseJson(response, Likes.class);
            feed.likeCount = likes.count;
            feed.liked = likes.likedState;
            FeedEventBus.notifyFeedUpdated(feed);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        view.setClickable(true);
    }
}
