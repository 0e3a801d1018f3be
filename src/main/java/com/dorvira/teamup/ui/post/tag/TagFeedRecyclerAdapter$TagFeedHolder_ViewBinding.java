/*
 * ButterKnife binding for TagFeedHolder, run by ButterKnife.bind in the holder's constructor, that
 * fills its four TextView fields by id from the row layout. A missing view or one of the wrong
 * type fails with an error naming the field, and unbind does nothing, so the references stay set.
 */
package com.dorvira.teamup.ui.post.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class TagFeedRecyclerAdapter$TagFeedHolder_ViewBinding implements Unbinder {

    public TagFeedRecyclerAdapter$TagFeedHolder_ViewBinding(TagFeedRecyclerAdapter.TagFeedHolder target, View view) {
        target.feedNumber = Utils.findRequiredViewAsType(view, R.id.tag_feed_item_number, "field 'feedNumber'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(view, R.id.tag_feed_item_name, "field 'userName'", TextView.class);
        target.department = Utils.findRequiredViewAsType(view, R.id.tag_feed_item_groupname, "field 'department'", TextView.class);
        target.content = Utils.findRequiredViewAsType(view, R.id.tag_feed_item_content, "field 'content'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
