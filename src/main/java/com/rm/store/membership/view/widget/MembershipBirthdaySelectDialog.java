/*
 * Lets the user pick a birthday on a DatePicker in a dialog that slides in from the bottom, and
 * reports the chosen year, month and day to a listener on confirm. The picker's change callback
 * keeps the three fields current, so confirm only has to read them. A tap on the root, on cancel
 * or on confirm closes the dialog. After the picker is set up, reflection recolors the selection
 * dividers of its day, month and year wheels.
 */
package com.rm.store.membership.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rm.base.R;
import com.rm.base.widget.CommonBaseDialog;

import java.lang.reflect.Field;

public class MembershipBirthdaySelectDialog extends CommonBaseDialog {

    private OnDateSelectedListener dateListener;
    /**
     * These defaults match the picker's starting date, so confirming without scrolling reports
     * 1990, 1 and 1. month is 1-based here.
     */
    private int year = 1990;
    private int month = 1;
    private int day = 1;

    public MembershipBirthdaySelectDialog(Context context) {
        super(context);
        // The slide-from-bottom animation is set only when a window exists, before the content
        // view is attached.
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        setContentView(initView());
    }

    @Override
    public View initView() {
        View root = LayoutInflater.from(getContext()).inflate(com.rm.store.R.layout.store_dialog_membership_select_birthday, null,
                false);
        root.setOnClickListener(this::onRootClick);
        DatePicker datePicker = root.findViewById(com.rm.store.R.id.date_picker);
        // DatePicker months are 0-based, so 0 here is January, which matches month = 1 above.
        datePicker.init(1990, 0, 1, (view, year, monthOfYear, dayOfMonth) -> MembershipBirthdaySelectDialog.this.onDateChanged(view,
                year, monthOfYear, dayOfMonth));
        styleDatePicker(datePicker);
        TextView confirm = root.findViewById(com.rm.store.R.id.tv_confirm);
        TextView cancel = root.findViewById(com.rm.store.R.id.tv_cancel);
        confirm.setOnClickListener(this::onConfirmClick);
        cancel.setOnClickListener(this::onCancelClick);
        return root;
    }

    private void onRootClick(View view) {
        cancel();
    }

    private void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        // Turns the picker's 0-based month into a 1-based one; December arrives as 11 and is
        // stored as 12.
        month = monthOfYear + 1;
        day = dayOfMonth;
    }

    private void onConfirmClick(View v) {
        // Values go out as plain decimal strings with no zero padding, so March 5 becomes "3" and
        // "5". setDateSelectedListener must have been called before this.
        dateListener.date(String.valueOf(year), String.valueOf(month), String.valueOf(day));
        cancel();
    }

    private void onCancelClick(View v) {
        cancel();
    }

    @Override
    public void show() {
        super.show();
    }

    public void setDateSelectedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public interface OnDateSelectedListener {
        void date(String year, String month, String day);
    }

    public void styleDatePicker(DatePicker datePicker) {
        // Looks up the platform's internal day, month and year view ids in the system resources,
        // then finds the matching NumberPicker children inside this DatePicker.
        Resources res = Resources.getSystem();
        int dayId = res.getIdentifier("day", "id", "android");
        int monthId = res.getIdentifier("month", "id", "android");
        int yearId = res.getIdentifier("year", "id", "android");
        NumberPicker dayPicker = (NumberPicker) datePicker.findViewById(dayId);
        NumberPicker monthPicker = (NumberPicker) datePicker.findViewById(monthId);
        NumberPicker yearPicker = (NumberPicker) datePicker.findViewById(yearId);
        setSelectionDividerColor(dayPicker);
        setSelectionDividerColor(monthPicker);
        setSelectionDividerColor(yearPicker);
    }

    private void setSelectionDividerColor(NumberPicker picker) {
        // Scans NumberPicker's declared fields for mSelectionDivider, makes it accessible and
        // replaces it with a solid store_color_e2e2e2 drawable. The listed exceptions are printed
        // and otherwise ignored, which leaves the existing divider. The loop stops at the first
        // matching field.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker,
                            new ColorDrawable(getContext().getResources().getColor(com.rm.store.R.color.store_color_e2e2e2)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}
