package unnamed;

import android.content.Context;
import android.view.View;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;

/**
 * One listener class serves several chat file clicks. type picks the action and fixes the expected
 * types of owner and payload.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object payload;

    public ClickHandler(int type, Object owner, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override public final void onClick(View v) {
        // owner must be a ChatFileViewHolder, whose ChatListener gets the click, or the cast
        // throws ClassCastException.
        ChatListener listener = ((ChatFileViewHolder) owner).getOnClickListener();
        switch (type) {
            // Type 0 is the profile tap: the sender's profile opens.
            case 0: {
                listener.openUserProfile(((FileViewModel) payload).getUserIndex());
                break;
            }
            // Type 1 is the more button.
            case 1: {
                listener.onClickMoreButton(payload);
                break;
            }
            // Types 2 and 3 are an image and a video: one still on the server opens in the
            // viewer, one no longer there opens like any file.
            case 2: {
                FileInfo file = ((FileViewModel) payload).getFile();
                if (file != null && file.isTopLevel()) listener.onClickImage(payload);
                else listener.onClickImageDirectly(payload);
                break;
            }
            case 3: {
                FileInfo file = ((FileViewModel) payload).getFile();
                if (file != null && file.isTopLevel()) listener.onClickVideo(payload);
                else listener.onClickVideoDirectly(payload);
                break;
            }
            // Type 4 opens a file row through the view model, type 5 a file no longer on the
            // server (payload is the FileInfo itself).
            case 4: {
                listener.onClickFile(payload);
                break;
            }
            case 5: {
                listener.onClickNull((FileInfo) payload);
                break;
            }
            // Type 6 opens the file like type 4.
            case 6: {
                listener.onClickFile(payload);
                break;
            }
            // Here payload is a FileInfo, not a FileSelfViewModel. A file without an owner gets
            // the deleted-file message; any other file gets the expired-file message.
            case 7: {
                Context context = v.getContext();
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
                dialogBuilder.setAlertMessage(((FileInfo) payload).hasNoOwner()
                        ? R.string.alert_deleted_file
                        : R.string.expired_file_msg);
                dialogBuilder.show();
                break;
            }
            // throw null raises NullPointerException for any unknown type.
            default:
                throw null;
        }
    }
}
