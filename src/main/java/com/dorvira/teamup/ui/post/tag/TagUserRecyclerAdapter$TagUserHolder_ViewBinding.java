/*
 * ButterKnife binding for TagUserHolder, run by ButterKnife.bind in the holder's constructor, that
 * fills the profile image and three text fields by id from the user row layout. A missing view or
 * one of the wrong type fails with an error naming the field, and unbind does nothing.
 */
package com.dorvira.teamup.ui.post.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class TagUserRecyclerAdapter$TagUserHolder_ViewBinding implements Unbinder {

    public TagUserRecyclerAdapter$TagUserHolder_ViewBinding(TagUserRecyclerAdapter.TagUserHolder target, View view) {
        target.profile = Utils.findRequiredViewAsType(view, R.id.tag_user_image, "field 'profile'", JRCircleImageView.class);
        target.name = Utils.findRequiredViewAsType(view, R.id.tag_user_name, "field 'name'", TextView.class);
        target.position = Utils.findRequiredViewAsType(view, R.id.tag_user_position, "field 'position'", TextView.class);
        target.departmentAndMember = Utils.findRequiredViewAsType(view, R.id.tag_department_and_member, "field 'departmentAndMember'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
