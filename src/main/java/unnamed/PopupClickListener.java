/*
 * One class handles clicks for four buttons on the note post screen's bottom panel, and
 * clickAction, fixed at construction, picks the branch. Each branch casts activity to
 * NotePostActivity to look up the attach board, style board, text-size popup and text-colour
 * popup, and changes their visibility. It then casts popupController to NoteSectionUi and calls
 * notifyLayoutVisibility so the controller sees the new state. Both fields are typed Object, so a
 * wrong type fails with ClassCastException only when a button is clicked.
 */
package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorvira.teamup.hshi.R;
import kotlin.jvm.internal.Intrinsics;
import com.dorvira.teamup.ui.note.post.NotePostActivity;

public final class PopupClickListener implements View.OnClickListener {
    // The clickAction of each button: the style board's close, the enter-style button, the size and colour buttons.
    public static final int CLOSE_STYLE_CLICK = 0;
    public static final int ENTER_STYLE_CLICK = 1;
    public static final int CHANGE_TEXT_SIZE_CLICK = 2;
    public static final int CHANGE_TEXT_COLOR_CLICK = 3;

    public final Object activity;
    public final Object popupController;
    public final int clickAction;

    /**
     * clickAction is not checked here; an unknown value fails only on click.
     */
    public PopupClickListener(int clickAction, Object activity, Object popupController) {
        this.clickAction = clickAction;
        this.activity = activity;
        this.popupController = popupController;
    }

    @Override
    public final void onClick(View view) {
        switch (clickAction) {
            // Shows the attach board and hides the style board and both text popups. After that,
            // the bottom listener is told the boards' and popups' visibility.
            case 0:
                ConstraintLayout postBottomAttachBoard = (ConstraintLayout) ((NotePostActivity) activity).findCachedViewById(R.id.postBottomAttachBoard);
                // checkNotNullExpressionValue throws NullPointerException naming the view when the
                // lookup finds nothing, so a layout without that id fails here rather than later.
                Intrinsics.checkNotNullExpressionValue(postBottomAttachBoard, "postBottomAttachBoard");
                postBottomAttachBoard.setVisibility(View.VISIBLE);

                ConstraintLayout postBottomStyleBoard = (ConstraintLayout) ((NotePostActivity) activity).findCachedViewById(R.id.postBottomStyleBoard);
                Intrinsics.checkNotNullExpressionValue(postBottomStyleBoard, "postBottomStyleBoard");
                postBottomStyleBoard.setVisibility(View.GONE);

                HorizontalScrollView postTextColorPopup = (HorizontalScrollView) ((NotePostActivity) activity).findCachedViewById(R.id.postTextColorPopup);
                Intrinsics.checkNotNullExpressionValue(postTextColorPopup, "postTextColorPopup");
                postTextColorPopup.setVisibility(View.GONE);

                LinearLayout postTextSizePopup = (LinearLayout) ((NotePostActivity) activity).findCachedViewById(R.id.postTextSizePopup);
                Intrinsics.checkNotNullExpressionValue(postTextSizePopup, "postTextSizePopup");
                postTextSizePopup.setVisibility(View.GONE);

                ((NoteSectionUi) popupController).notifyLayoutVisibility();
                return;
            // Swaps the attach board for the style board. The text popups keep their current
            // visibility before the panel reports it.
            case 1:
                ConstraintLayout postBottomAttachBoard2 = (ConstraintLayout) ((NotePostActivity) activity).findCachedViewById(R.id.postBottomAttachBoard);
                Intrinsics.checkNotNullExpressionValue(postBottomAttachBoard2, "postBottomAttachBoard");
                postBottomAttachBoard2.setVisibility(View.GONE);

                ConstraintLayout postBottomStyleBoard2 = (ConstraintLayout) ((NotePostActivity) activity).findCachedViewById(R.id.postBottomStyleBoard);
                Intrinsics.checkNotNullExpressionValue(postBottomStyleBoard2, "postBottomStyleBoard");
                postBottomStyleBoard2.setVisibility(View.VISIBLE);

                ((NoteSectionUi) popupController).notifyLayoutVisibility();
                return;
            // Case numbers match the constants above: 2 is CHANGE_TEXT_SIZE_CLICK and 3 is
            // CHANGE_TEXT_COLOR_CLICK.
            case 2:
                HorizontalScrollView postTextColorPopup2 = (HorizontalScrollView) ((NotePostActivity) activity).findCachedViewById(R.id.postTextColorPopup);
                Intrinsics.checkNotNullExpressionValue(postTextColorPopup2, "postTextColorPopup");
                postTextColorPopup2.setVisibility(View.GONE);

                LinearLayout postTextSizePopup2 = (LinearLayout) ((NotePostActivity) activity).findCachedViewById(R.id.postTextSizePopup);
                Intrinsics.checkNotNullExpressionValue(postTextSizePopup2, "postTextSizePopup");
                // Hides the colour popup first, then toggles the size popup: VISIBLE becomes GONE,
                // and GONE or INVISIBLE becomes VISIBLE. At most one of the two popups ends up
                // open.
                postTextSizePopup2.setVisibility(postTextSizePopup2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ((NoteSectionUi) popupController).notifyLayoutVisibility();
                return;
            case 3:
                LinearLayout postTextSizePopup3 = (LinearLayout) ((NotePostActivity) activity).findCachedViewById(R.id.postTextSizePopup);
                Intrinsics.checkNotNullExpressionValue(postTextSizePopup3, "postTextSizePopup");
                postTextSizePopup3.setVisibility(View.GONE);

                HorizontalScrollView postTextColorPopup3 = (HorizontalScrollView) ((NotePostActivity) activity).findCachedViewById(R.id.postTextColorPopup);
                Intrinsics.checkNotNullExpressionValue(postTextColorPopup3, "postTextColorPopup");
                // Mirrors the size case: the size popup is hidden and the colour popup toggled, so
                // opening the colour popup closes the size popup.
                postTextColorPopup3.setVisibility(postTextColorPopup3.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ((NoteSectionUi) popupController).notifyLayoutVisibility();
                return;
            default:
                // throw null raises NullPointerException, so any clickAction other than 0 to 3
                // fails on click.
                throw null;
        }
    }
}
