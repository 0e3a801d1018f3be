/*
 * Forwards a NoteBaseError result to NotePostActivity's static onError, passing the stored
 * activity as the target. The kind given at construction selects a switch branch, and kinds 0, 1
 * and 2 each do the same cast, null check and forward.
 */
package unnamed;

import com.dorvira.teamup.ui.note.post.NotePostActivity;
import kotlin.jvm.internal.Intrinsics;

public final class NotePostConsumer2<T> implements ResultCallback {

    public final int kind;
    public final Object target;


    @Override
    public final void onResult(Object o) {
        switch (this.kind) {
            case 0:
                NoteBaseError it2 = (NoteBaseError) o;
                NotePostActivity target = (NotePostActivity) this.target;
                // A null result throws here before onError is reached.
                Intrinsics.checkNotNullParameter(it2, "it");
                NotePostActivity.onError(target, it2);
                return;
            case 1:
                NoteBaseError it3 = (NoteBaseError) o;
                NotePostActivity target2 = (NotePostActivity) this.target;
                Intrinsics.checkNotNullParameter(it3, "it");
                NotePostActivity.onError(target2, it3);
                return;
            case 2:
                NoteBaseError it4 = (NoteBaseError) o;
                NotePostActivity target3 = (NotePostActivity) this.target;
                Intrinsics.checkNotNullParameter(it4, "it");
                NotePostActivity.onError(target3, it4);
                return;
            default:
                // Any other kind ends in a NullPointerException, because throwing null throws one.
                throw null;
        }
    }

    /**
     * The target must be a NotePostActivity, or each result fails with ClassCastException.
     */
    public NotePostConsumer2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
