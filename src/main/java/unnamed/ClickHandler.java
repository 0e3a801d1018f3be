package unnamed;

import android.content.Context;
import android.view.View;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;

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
        switch (type) {
            // Types 0 and 1 open the file. owner must be a ChatFileSelfViewHolder whose
            // fileListener is a ChatActivity.ChatItemListener, or the casts throw
            // ClassCastException.
            case 0: {
                ChatActivity.ChatItemListener listener = (ChatActivity.ChatItemListener) ((ChatFileSelfViewHolder) owner).fileListener;
                listener.onFileOpen(((FileSelfViewModel) payload).file);
                break;
            }
            case 1: {
                ChatActivity.ChatItemListener listener = (ChatActivity.ChatItemListener) ((ChatFileSelfViewHolder) owner).fileListener;
                listener.onFileOpen(((FileSelfViewModel) payload).file);
                break;
            }
            // Types 2 to 5 pass the item index along with the file.
            case 2: {
                ChatActivity.ChatItemListener listener = (ChatActivity.ChatItemListener) ((ChatFileSelfViewHolder) owner).fileListener;
                listener.onFileClick(((FileSelfViewModel) payload).index,
                        ((FileSelfViewModel) payload).file);
                break;
            }
            case 3: {
                ChatActivity.ChatItemListener listener = (ChatActivity.ChatItemListener) ((ChatFileSelfViewHolder) owner).fileListener;
                listener.onFileClick(((FileSelfViewModel) payload).index,
                        ((FileSelfViewModel) payload).file);
                break;
            }
            case 4: {
                ChatActivity.ChatItemListener listener = (ChatActivity.ChatItemListener) ((ChatFileSelfViewHolder) owner).fileListener;
                listener.onFileClick(((FileSelfViewModel) payload).index,
                        ((FileSelfViewModel) payload).file);
                break;
            }
            case 5: {
                ChatActivity.ChatItemListener listener = (ChatActivity.ChatItemListener) ((ChatFileSelfViewHolder) owner).fileListener;
                listener.onFileClick(((FileSelfViewModel) payload).index,
                        ((FileSelfViewModel) payload).file);
                break;
            }
            // Type 6 calls onFileAction with the index and the file.
            case 6: {
                ChatActivity.ChatItemListener listener = (ChatActivity.ChatItemListener) ((ChatFileSelfViewHolder) owner).fileListener;
                listener.onFileAction(((FileSelfViewModel) payload).index,
                        ((FileSelfViewModel) payload).file);
                break;
            }
            // Here payload is a FileInfo, not a FileSelfViewModel. A file without an owner gets
            // the deleted-file message; any other file gets the expired-file message.
            case 7: {
                Context context = ((ChatFileSelfViewHolder) owner).context;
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
