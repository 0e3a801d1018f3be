/*
 * Long-click listener that hands a long-pressed file message to the holder's onClickListener. The
 * kind, holder and message are fixed at construction. Kinds 0, 1 and 2 each cast the holder and
 * message the same way and call onMessageLongClick.
 */
package unnamed;

import android.view.View;

public final class ChatLongClickListener2 implements android.view.View.OnLongClickListener {

    public final Object message;
    public final Object holder;
    /**
     * Picks the switch branch in onLongClick; only 0, 1 and 2 are handled.
     */
    public final int kind;

    public ChatLongClickListener2(int kind, Object holder, Object message) {
        this.kind = kind;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.kind) {
            // holder must be a ChatFileSelfViewHolder, and message a FileSelfViewModel. Otherwise a
            // ClassCastException is thrown.
            case 0: {
                ((ChatFileSelfViewHolder) this.holder).onClickListener
                        .onMessageLongClick((FileSelfViewModel) this.message);
                // Returning true tells Android the long click was consumed.
                return true;
            }
            case 1: {
                ((ChatFileSelfViewHolder) this.holder).onClickListener
                        .onMessageLongClick((FileSelfViewModel) this.message);
                return true;
            }
            case 2: {
                ((ChatFileSelfViewHolder) this.holder).onClickListener
                        .onMessageLongClick((FileSelfViewModel) this.message);
                return true;
            }
            default:
                // Any other kind throws a NullPointerException, because throw null raises one.
                throw null;
        }
    }
}
