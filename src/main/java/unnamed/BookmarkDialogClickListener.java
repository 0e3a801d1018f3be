/*
 * Handles the two buttons of the bookmark group rename dialog, chosen by type: type 0 checks the
 * typed name and renames the target group, and type 1 only closes the dialog. In both cases the
 * activity is held as Object and cast to BookmarkEditActivity, so any other owner fails with
 * ClassCastException on click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.bookmark.BookmarkEditActivity;

public final class BookmarkDialogClickListener implements View.OnClickListener {
    public final int type;
    public final Object activity;

    public BookmarkDialogClickListener(int type, Object activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        switch (type) {
            case 0: {
                // The activity reads the name using the clicked view's tag; the result must not be
                // null, since its length is read next.
                String newName = BookmarkEditActivity.readGroupName((BookmarkEditActivity) activity, v.getTag());
                boolean canceled = true;
                if (newName.length() != 0) canceled = false;
                if (canceled) {
                    BookmarkEditActivity activity = (BookmarkEditActivity) this.activity;
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                    builder.setMessage(R.string.toast_empty_group_name);
                    builder.show();
                } else {
                    BookmarkEditActivity activity = (BookmarkEditActivity) this.activity;
                    // The checks run in order: empty, already taken within targetGroup, then
                    // isValidBookmarkName. Each failure shows an alert and leaves the dialog open
                    // so the name can be edited.
                    if (!BookmarkEditActivity.isNameAvailable(activity, activity.targetGroup, newName)) {
                        activity = (BookmarkEditActivity) this.activity;
                        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                        builder.setMessage(R.string.toast_duplicated_group_name);
                        builder.show();
                    } else if (activity.isValidBookmarkName(newName)) {
                        activity = (BookmarkEditActivity) this.activity;
                        // The group is renamed and the dialog dismissed only when every check
                        // passes; dialog may be null, hence the check.
                        activity.renameGroup(activity.targetGroup, newName);
                        final Dialog dialog = activity.dialog;
                        if ((dialog != null)) {
                            dialog.dismiss();
                        }
                    } else {
                        AlertDialogBuilder builder = new AlertDialogBuilder((BookmarkEditActivity) this.activity);
                        builder.message = activity.getString(R.string.toast_invalid_bookmark_name);
                        builder.show();
                    }
                }
                break;
            }
            // The cancel button needs no checks and just dismisses, if a dialog is set.
            case 1: {
                BookmarkEditActivity activity = (BookmarkEditActivity) this.activity;
                final Dialog dialog = activity.dialog;
                if ((dialog != null)) {
                    dialog.dismiss();
                }
                break;
            }
            default:
                // Any other type ends here with a NullPointerException, because throwing null
                // raises one.
                throw null;
        }
    }
}
