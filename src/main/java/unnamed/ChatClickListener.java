/*
 * Click handler for chat message views: according to which, it passes the stored item to one of
 * the stored holder's listeners.
 */
package unnamed;

import android.view.View;

import com.dorvira.teamup.ui.chat.ChatActivity;

import java.util.ArrayList;

public final class ChatClickListener implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int which;
    public final Object holder;
    public final Object item;

    public ChatClickListener(int which, Object holder, Object item) {
        this.which = which;
        this.holder = holder;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.which;
        // Case 0 opens the profile for the item's user index. Case 1 opens the long text for the
        // message index, with a copy of its tagged feed indices. Case 2 passes the item to the
        // bot-button listener. Holder and item are cast to the types each case needs.
        if (i == 0) {
            ((ChatActivity.ChatItemListener) ((ChatMessageViewHolder) this.holder).getOnClickListener()).openUserProfile(((NormalViewModel) this.item).getUserIndex());
        } else if (i == 1) {
            ((ChatActivity.ChatItemListener) ((ChatMessageViewHolder) this.holder).getOnClickListener()).openLongText(((NormalViewModel) this.item).getIndex(), new ArrayList(((NormalViewModel) this.item).getTaggedFeedIndices()));
        } else if (i == 2) {
            ((ChatMessageViewHolder) this.holder).getBotButtonClickListener().onItemClicked((NamedItem) this.item);
        } else {
            // Any other value of which throws a NullPointerException.
            throw null;
        }
    }
}
