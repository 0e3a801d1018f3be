package unnamed;

import com.dorvira.teamup.ui.post.PostFeedActivity;

/**
 * The next page of users for the typed "@name": appended to the post screen's user tag list.
 */
public class UserTagMoreLoadTask extends UserTagSearchTask {

    public UserTagMoreLoadTask(PostFeedActivity activity, String response) {
        super(activity, response);
    }

    @Override
    protected boolean isAppend() {
        return true;
    }
}
