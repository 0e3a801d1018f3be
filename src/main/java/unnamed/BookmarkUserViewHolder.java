package unnamed;

import android.view.View;

import com.dorvira.teamup.hshi.R;

/**
 * A colleague row in the bookmarks (bookmark_organization_user_item), with its reorder and edit
 * buttons.
 */
public class BookmarkUserViewHolder extends UserViewHolder {
    public final View contentLayout, firstExtraButton, secondExtraButton;

    public BookmarkUserViewHolder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.bookmark_organization_user_item_content);
        firstExtraButton = itemView.findViewById(R.id.bookmark_item_drag);
        secondExtraButton = itemView.findViewById(R.id.bookmark_item_edit);
    }
}
