/*
 * One click listener type serves several profile buttons. kind picks which ProfileFunction to
 * report, and owner is the UserProfileFunctionView whose listener receives it.
 */
package unnamed;

import android.view.View;

import com.dorvira.teamup.ui.profile.UserProfileFunctionView;

public final class FunctionClickListener
        implements View.OnClickListener {
    public final int kind;
    /**
     * Cast to UserProfileFunctionView on every click, so any other type throws ClassCastException
     * there.
     */
    public final Object owner;

    @Override
    public final void onClick(View v) {

        // Kinds 0 and 1 report PRIVATE_CHAT, 2 and 3 EDIT_PROFILE, 4 CREATE_NOTE, and 5 and 6
        // VIEW_FEED.
        switch (this.kind) {
            case 0: {
                // The listener is read at click time, so one set after construction is used. While
                // none is set, the click does nothing.
                UserProfileFunctionView.FunctionListener listener = ((UserProfileFunctionView)this.owner).
                        listener;
                if (listener == null) break;
                listener.onFunctionClick(UserProfileFunctionView.ProfileFunction.PRIVATE_CHAT);
                break;
            }
            case 1: {
                UserProfileFunctionView.FunctionListener listener = ((UserProfileFunctionView)this.owner).
                        listener;
                if (listener != null) {
                    listener.onFunctionClick(UserProfileFunctionView.ProfileFunction.PRIVATE_CHAT);
                }
                break;
            }
            case 2: {
                UserProfileFunctionView.FunctionListener listener = ((UserProfileFunctionView)this.owner).listener;
                if (listener != null) {
                    listener.onFunctionClick(UserProfileFunctionView.ProfileFunction.EDIT_PROFILE);
                }
                break;
            }
            case 3: {
                UserProfileFunctionView.FunctionListener listener = ((UserProfileFunctionView)this.owner).listener;
                if (listener != null) {
                    listener.onFunctionClick(UserProfileFunctionView.ProfileFunction.EDIT_PROFILE);
                }
                break;
            }
            case 4: {
                UserProfileFunctionView.FunctionListener listener = ((UserProfileFunctionView)this.owner).listener;
                if (listener != null) {
                    listener.onFunctionClick(UserProfileFunctionView.ProfileFunction.CREATE_NOTE);
                }
                break;
            }
            case 5: {
                UserProfileFunctionView.FunctionListener listener = ((UserProfileFunctionView)this.owner).listener;
                if (listener != null) {
                    listener.onFunctionClick(UserProfileFunctionView.ProfileFunction.VIEW_FEED);
                }
                break;
            }
            case 6: {
                UserProfileFunctionView.FunctionListener listener = ((UserProfileFunctionView)this.owner).listener;
                if (listener != null) {
                    listener.onFunctionClick(UserProfileFunctionView.ProfileFunction.VIEW_FEED);
                }
                break;
            }
            // Any other kind ends in a NullPointerException from throw null.
            default:
                throw null;
        }
    }

    /**
     * Both arguments are stored unchecked, so a bad kind or owner only shows up at the first
     * click.
     */
    public FunctionClickListener(int kind, Object o) {

        this.kind = kind;
        this.owner = o;
    }
}
