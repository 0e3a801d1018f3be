/*
 * A dialog with year, month and day number pickers that reports the chosen date as a string to a
 * listener. Callers set initialYear, initialMonth (1-12) and initialDay before the dialog is first
 * shown, because onCreate reads them only once. showWithListener stores the listener and then
 * shows the dialog. Every change to the year or month picker recomputes the day picker's maximum.
 * Binding in onCreate runs DatePickerDialog_ViewBinding, which wires cancel and confirm and also
 * sets containsYear from a boolean resource; when that is false, the year picker is hidden.
 */
package com.dorvira.teamup.ui.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvira.teamup.hshi.R;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class DatePickerDialog extends Dialog {
    public OnDateSelectedListener listener;
    public boolean containsYear;
    /**
     * Months here are 1-based to match the month picker's range, unlike Calendar's 0-based months.
     */
    public int initialYear, initialMonth, initialDay;
    /**
     * One Calendar is reused for every day-count lookup; only YEAR, MONTH and DAY_OF_MONTH (to 1)
     * are ever set on it.
     */
    public Calendar calendar = Calendar.getInstance();

    public NumberPicker vYearPicker;
    public NumberPicker vMonthPicker;
    public NumberPicker vDayPicker;
    public TextView vCancel;
    public TextView vConfirm;

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    public DatePickerDialog(Context context) {
        super(context);
    }

    @Override
    public void cancel() {
        // Back presses and outside touches call cancel, so sending them to dismiss skips any
        // OnCancelListener set on the dialog.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes and dims what lies behind the
        // dialog to 0.8.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(layoutParams);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.profile_edit_insert_birth_layout);

        // This binding overwrites containsYear from a resource, so any value set on the dialog
        // earlier is lost before the check below.
        ButterKnife.bind(this);

        this.vYearPicker.setMinValue(1900);
        this.vYearPicker.setMaxValue(2050);
        this.vYearPicker.setValue(this.initialYear);
        this.vYearPicker.setFocusable(true);
        this.vYearPicker.setFocusableInTouchMode(true);
        this.vYearPicker.setFormatter(new NumberPicker.PaddedFormatter(1));
        this.vYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                // The year only changes the day count for February, through leap years.
                updateDayPicker(newVal, vMonthPicker.getValue());
            }
        });

        this.vMonthPicker.setMinValue(1);
        this.vMonthPicker.setMaxValue(12);
        this.vMonthPicker.setValue(this.initialMonth);
        this.vMonthPicker.setFocusable(true);
        this.vMonthPicker.setFocusableInTouchMode(true);
        this.vMonthPicker.setFormatter(new NumberPicker.PaddedFormatter(2));
        // Example: switching to month 2 while the year picker shows 2024 sets the day maximum to
        // 29; with 2023 it sets 28.
        this.vMonthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDayPicker(vYearPicker.getValue(), newVal));

        this.vDayPicker.setMinValue(1);
        // The real month length is set before initialDay is applied, for example 31 for month 1.
        updateDayPicker(this.initialYear, this.initialMonth);
        this.vDayPicker.setValue(this.initialDay);
        this.vDayPicker.setFocusable(true);
        this.vDayPicker.setFocusableInTouchMode(true);
        this.vDayPicker.setFormatter(new NumberPicker.PaddedFormatter(3));

        if (!this.containsYear) {
            // GONE also frees the picker's space, and the confirm handler then leaves the year out
            // of the result.
            this.vYearPicker.setVisibility(View.GONE);
        }
    }

    // Limits the day picker to the number of days in the given month.
    public final void updateDayPicker(int year, int month) {
        // Resetting the day to 1 stops a day left from an earlier call, such as 31, from carrying
        // the date into the next month when the new month is shorter.
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        // month - 1 converts the picker's 1-12 to Calendar's 0-11.
        this.calendar.set(Calendar.MONTH, month - 1);

        this.vDayPicker.setMaxValue(this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void showWithListener(OnDateSelectedListener listener) {
        // The listener is only read when confirm is tapped, so it can be replaced at any point
        // before that.
        this.listener = listener;
        super.show();
    }
}
