/*
 * ButterKnife binding for DatePickerDialog, run by ButterKnife.bind during the dialog's onCreate,
 * so the pickers exist before onCreate sets them up. It finds the three pickers and the cancel and
 * confirm views, gives both buttons click handlers and reads containsYear from a boolean resource.
 * Cancel only dismisses. Confirm formats the picked values, passes them to the listener if one is
 * set, and then dismisses. unbind does nothing, so every reference and handler stays in place.
 */
package com.dorvira.teamup.ui.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DatePickerDialog_ViewBinding implements Unbinder {
    public DatePickerDialog_ViewBinding(DatePickerDialog target, View view) {
        target.vYearPicker = Utils.findRequiredViewAsType(view, R.id.profile_edit_insert_birth_year_picker, "field 'vYearPicker'", NumberPicker.class);
        target.vMonthPicker = Utils.findRequiredViewAsType(view, R.id.profile_edit_insert_birth_month_picker, "field 'vMonthPicker'", NumberPicker.class);
        target.vDayPicker = Utils.findRequiredViewAsType(view, R.id.profile_edit_insert_birth_day_picker, "field 'vDayPicker'", NumberPicker.class);

        // Keeping the plain View lets the click listener be set on it, while castView gives the
        // field its typed TextView and fails with the field's name if the type is wrong.
        View cancelView = Utils.findRequiredView(view, R.id.profile_edit_insert_cancel, "field 'vCancel' and method 'cancel'");
        target.vCancel = Utils.castView(cancelView, R.id.profile_edit_insert_cancel, "field 'vCancel'", TextView.class);
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
        // quick double tap fires only once.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });

        View confirmView = Utils.findRequiredView(view, R.id.profile_edit_insert_confirm, "field 'vConfirm' and method 'confirm'");
        target.vConfirm = Utils.castView(confirmView, R.id.profile_edit_insert_confirm, "field 'vConfirm'", TextView.class);
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Without a listener, confirm still closes the dialog but reports nothing.
                DatePickerDialog.OnDateSelectedListener listener = target.listener;
                if (listener != null) {
                    // Locale.US keeps the digits ASCII; for example, 1990, 3, 7 gives 1990-03-07
                    // with the year and 03-07 without it.
                    String value = target.containsYear
                            ? String.format(Locale.US, "%04d-%02d-%02d",
                            target.vYearPicker.getValue(), target.vMonthPicker.getValue(), target.vDayPicker.getValue())
                            : String.format(Locale.US, "%02d-%02d",
                            target.vMonthPicker.getValue(), target.vDayPicker.getValue());
                    listener.onDateSelected(value);
                }

                // The dialog is dismissed only after the listener has returned.
                target.dismiss();
            }
        });

        // This runs during binding inside onCreate, before the visibility check there, so this
        // resource alone decides containsYear.
        target.containsYear = view.getContext().getResources().getBoolean(R.bool.contains_year_in_birthday);
    }

    @Override
    public void unbind() {
    }
}
