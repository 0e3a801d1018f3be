/*
 * Connects PermissionActivity to its layout by filling phonePermissionLayout and routing clicks on
 * the OK button to onClickOk; unbind releases nothing.
 */
package com.dorvira.teamup.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PermissionActivity_ViewBinding implements Unbinder {
    public PermissionActivity_ViewBinding(final PermissionActivity target, View root) {
        // ButterKnife's required lookups throw, using the quoted description, if the id is missing
        // from the layout.
        target.phonePermissionLayout = Utils.findRequiredViewAsType(root, R.id.phone_permission_layout, "field 'phonePermissionLayout'", LinearLayout.class);

        View btn_permission_ok = Utils.findRequiredView(root, R.id.btn_permission_ok, "method 'onClickOk'");
        // ButterKnife's debouncing listener ignores clicks that arrive before the previous one has
        // been handled, so a double tap runs onClickOk once.
        btn_permission_ok.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickOk();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
