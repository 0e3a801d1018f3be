package unnamed;

import com.dorvira.teamup.ui.feed.reply.EditReplyActivity;

/**
 * Parses the next page of a tagged-user search off the main thread and appends the users to the
 * activity's list on the main thread (the profile comes with each user in the response).
 */
public class TagUserLoadTask extends UserTagSearchAfterTask {
    public TagUserLoadTask(EditReplyActivity activity, String response) {
        super(activity, response);
    }

    @Override
    protected boolean isAppend() {
        return true;
    }
}
