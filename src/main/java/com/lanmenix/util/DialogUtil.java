/*
 * Builds and configures the app's reusable dialogs: a shared loading spinner, bottom sheets for
 * photo, sync, rename/delete and wheel pickers, centered rename and privacy prompts, and
 * Bluetooth-binding alerts. Most builders follow the same steps: set the content layout, pin the
 * gravity, stretch the window width to a share of the display, wire click listeners, then either
 * show the dialog or return it for the caller to show. Two pieces of static state are shared
 * across calls: the single progress dialog, and the year/month/day fields that the birthday picker
 * writes and reads. Picker results reach callers through the two listener interfaces at the end.
 */
package com.lanmenix.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dialogs.BaseBottomDialog;
import com.lanmenix.Constants;
import com.lanmenix.R;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.customview.wheel.date.DatePickerView;
import com.lanmenix.iot.common.widgets.wheel.date.DayWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.MonthWheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * @Description 公共弹框工具类
 */
public class DialogUtil {

    /**
     * The one loading dialog shared by every caller; it stays null between a dismiss and the next
     * show.
     */
    private static ProgressDialog progressDialog;

    /**
     * Shows the shared spinner with the given text. If it already exists it is reused as is, so
     * the context passed on a later call is ignored until after a dismiss.
     */
    public static void showWaitDialog(Context mContext, String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        // A null or empty message falls back to the loading string resource.
        if (TextUtils.isEmpty(msg)) {
            msg = mContext.getString(R.string.loading);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }


    /**
     * Clearing the reference after dismissing makes the next show build a fresh dialog on whatever
     * context is passed then.
     */
    public static void dismissWaitDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * @param context
     * @return dialog
     */
    public static Dialog showPhotosDaiglog(Activity context, View.OnClickListener selectPhotosListener, View.OnClickListener takePhotosListener) {
        // Builds a full-width bottom sheet offering gallery, camera or cancel, and returns it
        // without showing it. The two caller listeners are attached directly, so those buttons do
        // not close the sheet unless the listener does.
        final BaseBottomDialog dialog = new BaseBottomDialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_take_photo);
        dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        // The width is set to the full display width in pixels, so the sheet spans edge to edge.
        lp.width = d.getWidth(); // 宽度
        dialog.init(dialog.findViewById(R.id.navigationView), context);
        // Creates the picture directory up front so that a later camera or gallery step can write
        // there.
        File pathFile = new File(Constants.PIC_PATH);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        dialog.findViewById(R.id.photo_select_photos).setOnClickListener(selectPhotosListener);
        dialog.findViewById(R.id.photo_take_photos).setOnClickListener(takePhotosListener);
        // Only the cancel button dismisses the sheet here.
        dialog.findViewById(R.id.photo_cancel).setOnClickListener(new DismissListener(dialog));
        return dialog;
    }


    /**
     * Click listener that closes the dialog it was built with; the null check lets it be built
     * with no dialog and do nothing on click.
     */
    static class DismissListener implements View.OnClickListener {
        Dialog dialog;

        public DismissListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog != null)
                dialog.dismiss();
        }
    }

    /**
     * @param context
     * @return dialog
     */
    public static Dialog showSavePicDaiglog(Activity context, View.OnClickListener selectPhotosListener) {
        // Reuses the take-photo layout as a one-action save sheet on a plain dialog. The gallery
        // button is relabelled Save and the camera button is hidden. The dialog is returned
        // without being shown.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_take_photo);
        dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth(); // 宽度
        File pathFile = new File(Constants.PIC_PATH);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        ((TextView) dialog.findViewById(R.id.photo_select_photos)).setText(R.string.save);
        dialog.findViewById(R.id.photo_take_photos).setVisibility(View.GONE);
        // The save action gets the caller's listener directly, so it does not dismiss the sheet
        // itself.
        dialog.findViewById(R.id.photo_select_photos).setOnClickListener(selectPhotosListener);
        dialog.findViewById(R.id.photo_cancel).setOnClickListener(new DismissListener(dialog));
        return dialog;
    }

    /**
     * Shown before it is returned. Every option dismisses the dialog; the "yes" and "no" options
     * also forward the click.
     */
    public static Dialog showSynchro(Activity context, View.OnClickListener noListener, View.OnClickListener yesListener) {
        final BaseBottomDialog dialog = new BaseBottomDialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_syncho);
        dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth(); // 宽度
        dialog.init(dialog.findViewById(R.id.navigationView), context);
        dialog.getWindow().findViewById(R.id.tvSynchro).setOnClickListener(v -> {
            dialog.dismiss();
            if (yesListener != null) {
                yesListener.onClick(v);
            }
        });
        dialog.getWindow().findViewById(R.id.tvSynchroNo).setOnClickListener(v -> {
            dialog.dismiss();
            if (noListener != null) {
                noListener.onClick(v);
            }
        });
        dialog.getWindow().findViewById(R.id.tvSynchroCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /**
     * Centered rename/unbind dialog, returned without being shown. Neither button dismisses it, so
     * the caller's listeners must close it.
     */
    public static Dialog renameOrDeleteDialog(Activity context, View.OnClickListener renameListener, View.OnClickListener deleteListener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_rename_delete);
        dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        // Multiplying by 1.0f keeps the full display width.
        lp.width = (int) (d.getWidth() * 1.0f); // 宽度
        dialog.findViewById(R.id.btnRename).setOnClickListener(renameListener);
        dialog.findViewById(R.id.btnUnbind).setOnClickListener(deleteListener);
        return dialog;
    }

    /**
     * @param context
     * @return dialog
     */
    public static Dialog renameOrDeleteDialog2(Activity context, View.OnClickListener renameListener, View.OnClickListener deleteListener) {
        // Variant of the rename/delete sheet built on the take-photo layout. The camera slot
        // becomes Rename, the gallery slot becomes Unbind/Delete, and only cancel dismisses.
        final BaseBottomDialog dialog = new BaseBottomDialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_take_photo);
        dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        lp.width = (int) (d.getWidth() * 1.0f); // 宽度
        dialog.init(dialog.findViewById(R.id.navigationView), context);
        TextView renameTv = ((TextView) dialog.findViewById(R.id.photo_take_photos));
        renameTv.setText(R.string.rename);
        renameTv.setOnClickListener(renameListener);
        TextView deleteTv = (TextView) dialog.findViewById(R.id.photo_select_photos);
        deleteTv.setText(R.string.unbind_delete);
        deleteTv.setOnClickListener(deleteListener);
        dialog.findViewById(R.id.photo_cancel).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    /**
     * Rename prompt at 80% of the display width with a clear button for the name field; both
     * action listeners are caller-owned and must dismiss it themselves.
     */
    public static Dialog renameDialog(Activity context, View.OnClickListener noListener, View.OnClickListener yesListener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_rename);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        // For example, a 1080-pixel-wide display gives a width of 864.
        lp.width = (int) (d.getWidth() * 0.8f); // 宽度
        dialog.findViewById(R.id.negativeButton).setOnClickListener(noListener);
        dialog.findViewById(R.id.positiveButton).setOnClickListener(yesListener);
        // The clear icon only empties the name field; the dialog stays open.
        dialog.findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) dialog.findViewById(R.id.etName)).setText("");
            }
        });
        return dialog;
    }


    /**
     * @param context
     * @return dialog 重命名弹框
     */
    public static Dialog renameDialog2(Activity context, View.OnClickListener noListener, View.OnClickListener yesListener) {
        // Same layout, width and wiring as renameDialog, returned unshown.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_rename);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        lp.width = (int) (d.getWidth() * 0.8f); // 宽度
        dialog.findViewById(R.id.negativeButton).setOnClickListener(noListener);
        dialog.findViewById(R.id.positiveButton).setOnClickListener(yesListener);
        dialog.findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) dialog.findViewById(R.id.etName)).setText("");
            }
        });
        return dialog;
    }

    /**
     * @param context
     * @return dialog 隐私协议弹框
     */
    public static Dialog showPrivacyDialog(Activity context, View.OnClickListener agreeClick, View.OnClickListener cancelClick, View.OnClickListener agreementClick, View.OnClickListener privacyPolicyClick) {
        // Privacy-consent dialog that back press and outside taps cannot close, so only the agree
        // and cancel buttons end it. All four listeners are called without a null check, so each
        // must be non-null.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.privacy_dialog);
        dialog.getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        lp.width = (int) (d.getWidth() * 0.8f); // 宽度

        TextView dialogMessge = (TextView) dialog.findViewById(R.id.tips_upgrade_message_tv);
        Button btn_cancel = (Button) dialog.findViewById(R.id.tips_cancel_btn);
        Button btn_confirm = (Button) dialog.findViewById(R.id.tips_confirm_btn);
        TextView tips_upgrade_tv = (TextView) dialog.findViewById(R.id.tips_upgrade_tv);
        TextView tips_upgrade_tv2 = (TextView) dialog.findViewById(R.id.tips_upgrade_tv2);

        //为确认按钮添加事件,同意后关闭对话框
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            // The caller's agree handler runs first, then the dialog closes.
            public void onClick(View v) {
                agreeClick.onClick(v);
                dialog.dismiss();
            }
        });

        //为取消按钮添加事件,关闭对话框
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            // The caller's cancel handler runs before the dismiss, just like agree.
            public void onClick(View v) {
                cancelClick.onClick(v);
                dialog.dismiss();
            }
        });

        //点击用户协议
        tips_upgrade_tv.setOnClickListener(new View.OnClickListener() {
            // The agreement and policy links leave the dialog open so the user can return to it.
            public void onClick(View v) {
                agreementClick.onClick(v);
            }
        });

        //点击隐私政策
        tips_upgrade_tv2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                privacyPolicyClick.onClick(v);
            }
        });

        ScrollView scroll_view = dialog.findViewById(R.id.scroll_view);
        // The scroll area height is fixed after the first layout pass, once the message height is
        // known.
        initScrollView(context, dialogMessge, scroll_view);
        return dialog;
    }

    //初始化scrollview的大小，防止没有百分百的达到效果
    private static void initScrollView(Context context, TextView dialogMessge, ScrollView scroll_view) {
        // Caps the scroll view at half the screen height, using the message's measured height once
        // layout has run.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final int screenHeight = windowManager.getDefaultDisplay().getHeight(); //屏幕高度
        final int _84 = screenHeight / 2;
        ViewTreeObserver vto = dialogMessge.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int messageTest = dialogMessge.getHeight();
                // The listener removes itself on its first call, so the resize runs only once.
                dialogMessge.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //【修改scrollview的大小】
                ViewGroup.LayoutParams params = scroll_view.getLayoutParams();
                // On a 2000-pixel screen the cap is 1000; a 1400-pixel message is clipped to 1000
                // and scrolls, while a 600-pixel message gets exactly 600.
                if (messageTest >= _84) {
                    params.height = _84;
                } else {
                    params.height = messageTest;
                }
                scroll_view.setLayoutParams(params);
            }
        });
    }

    /**
     * Shows a bottom wheel picker of the sex options, preselecting defSelect. On confirm it
     * reports the chosen index, not the label, as a boxed Integer.
     */
    public static Dialog showWheelSexDialog(Activity context, int defSelect, OnWheelSelectorListener onWheelSelectorListener) {
        final BaseBottomDialog dialog = new BaseBottomDialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_wheelview_sex);
        dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth(); // 宽度
        dialog.init(dialog.findViewById(R.id.navigationView), context);
        final WheelView wv_1 = dialog.findViewById(R.id.wv_1);
        // The options come from a string array resource, so the index matches the array order.
        wv_1.setData(Arrays.asList(LibApp.getStringArray(R.array.unit_sex)));
        //配置属性(具体属性可以查看对应的attr类)
        wv_1.setSelectedItemPosition(defSelect);
        dialog.findViewById(R.id.cancle).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.set).setOnClickListener((View v) -> {
            if (onWheelSelectorListener != null) {
                onWheelSelectorListener.onWheelSelect(wv_1.getSelectedItemPosition());
            }
            dialog.dismiss();
        });
        wv_1.setSoundEffect(true);
        dialog.show();
        return dialog;
    }

    /**
     * Returns the strings "4" through "10" (seven entries), used as the inch wheel's options; the
     * values do not depend on the argument.
     */
    public static List<String> getItems(int j) {
        List<String> data = new ArrayList<>();
        for (int i = 4; i <= 10; i++) {
            data.add(i + "");
        }
        return data;
    }


    /**
     * Shows a height picker and reports the result in centimetres or in total inches. When unit is
     * 2 it shows a feet wheel and an inch wheel; any other unit shows one centimetre wheel from 10
     * to 300. The dialog is shown, not returned.
     */
    public static void showHeightDialog(Activity context, int defSelect, int unit, OnWheelSelectorListener onWheelSelectorListener) {

        final BaseBottomDialog dialog = new BaseBottomDialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_wheelalramview_height2);
        dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth(); // 宽度
        dialog.init(dialog.findViewById(R.id.navigationView), context);
        final TextView textView = (TextView) dialog.findViewById(R.id.tv_unit);
        final WheelView wv_height = (WheelView) dialog.findViewById(R.id.wv_height);
        final WheelView wv_in1 = (WheelView) dialog.findViewById(R.id.wv_in1);
        final WheelView wv_in2 = (WheelView) dialog.findViewById(R.id.wv_in2);
        final View rlMi = dialog.findViewById(R.id.rlMi);
        final View rlIn = dialog.findViewById(R.id.rlIn);

        // Offset added to the wheel position to get a real value: 0 for feet, 10 for centimetres.
        int idx = 0;
        if (2 == unit) {
            textView.setText(R.string.unit_inch);
            rlMi.setVisibility(View.GONE);
            rlIn.setVisibility(View.VISIBLE);
            // The value is rounded and capped at 118 before conversion; index 0 of the result
            // selects the feet wheel and index 1 the inch wheel.
            int[] feetInch = UnitFormat.inch2inch(Math.round(Math.min(118, defSelect)));
            List<String> data = new ArrayList<>();
            // Feet options are 0 to 9, so a wheel position equals the feet value.
            for (int i = 0; i <= 9; i++) {
                data.add(i + "");
            }
            //配置属性(具体属性可以查看对应的attr类)
            wv_in1.setData(data);
            wv_in2.setData(getItems(feetInch[0]));
            wv_in1.setSelectedItemPosition((feetInch[0] - 0));
            // The inch list starts at 4, so a value of 7 maps to position 3.
            wv_in2.setSelectedItemPosition(feetInch[1] - 4);
            wv_in1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(WheelView<String> parent, String item, int position) {
                    // Each feet change reloads the inch list from getItems.
                    wv_in2.setData(getItems(position));
                }
            });
        } else {
            textView.setText(R.string.cm);
            idx = 10;
            rlMi.setVisibility(View.VISIBLE);
            rlIn.setVisibility(View.GONE);
            List<String> data = new ArrayList<>();
            for (int i = 10; i <= 300; i++) {
                data.add(String.valueOf(i));
            }
            //配置属性(具体属性可以查看对应的attr类)
            wv_height.setData(data);
            // Positions are offset by the list start: defSelect 170 selects position 160.
            wv_height.setSelectedItemPosition(defSelect - 10);
        }
        final int index = idx;
        dialog.findViewById(R.id.cancle).setOnClickListener(v -> dialog.dismiss());
        // For unit 1 the centimetre wheel position plus 10 is reported; otherwise feet times 12
        // plus inches.
        dialog.findViewById(R.id.set).setOnClickListener(v -> {
            if (onWheelSelectorListener != null) {
                if (1 == unit) {
                    onWheelSelectorListener.onWheelSelect(wv_height.getSelectedItemPosition() + index);
                } else {
                    // For example, feet position 5 and inch position 3 report (5 + 0) * 12 + (3 +
                    // 4) = 67.
                    onWheelSelectorListener.onWheelSelect(((wv_in1.getSelectedItemPosition() + index) * 12) + (wv_in2.getSelectedItemPosition() + 4));
                }
            }
            dialog.dismiss();
        });
        wv_height.setSoundEffect(true);
        dialog.show();
    }


    /**
     * Shows a one-wheel weight picker: 44 to 441 pounds when unit is 2, otherwise 20 to 200 kg. It
     * reports the value, not the position, and is shown rather than returned.
     */
    public static void showWeightDialog(Activity context, int defSelect, int unit, OnWheelSelectorListener onWheelSelectorListener) {
        final BaseBottomDialog dialog = new BaseBottomDialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_wheelalramview_weight);
        dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth(); // 宽度
        dialog.init(dialog.findViewById(R.id.navigationView), context);
        final WheelView wv_1 = dialog.findViewById(R.id.wv_1);
        final TextView tv_text = dialog.findViewById(R.id.tv_unit);
        int min;
        int max;
        if (2 == unit) {
            min = 44;
            max = 441;
            tv_text.setText(R.string.unit_pound);
        } else {
            min = 20;
            max = 200;
            tv_text.setText(R.string.kg);
        }
        List<String> data = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            data.add(String.valueOf(i));
        }
        //配置属性(具体属性可以查看对应的attr类)
        wv_1.setData(data);
        //配置属性(具体属性可以查看对应的attr类)
        wv_1.setSelectedItemPosition(defSelect - min);
        // defSelect 70 kg selects position 50, and confirming at that position reports 50 + 20 =
        // 70.
        final int index = min;
        dialog.findViewById(R.id.cancle).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.set).setOnClickListener(v -> {
            if (onWheelSelectorListener != null) {
                onWheelSelectorListener.onWheelSelect(wv_1.getSelectedItemPosition() + index);
            }
            dialog.dismiss();
        });
        wv_1.setSoundEffect(true);
        dialog.show();
    }


    /**
     * Shows a year/month picker covering the last 100 years. It is seeded from birthday, which
     * must hold at least three entries (year, month, day), and reports the kept values on confirm.
     * The day wheel is hidden, but the day value is still carried through and reported.
     */
    public static void showWheelBirthDayDialog(Activity context, int[] birthday, OnBirthdaySelectListener mOnBirthdaySelectListener) {
        final BaseBottomDialog dialog = new BaseBottomDialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_wheelview_birthday);
        dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth(); // 宽度
        dialog.init(dialog.findViewById(R.id.navigationView), context);

        DatePickerView datePickerView = dialog.findViewById(R.id.datePickerView);
        datePickerView.setDayVisible(false);

        MonthWheelView monthWheelView = datePickerView.getMonthWv();
        DayWheelView dayWheelView = datePickerView.getDayWv();
        // Months and days are shown zero-padded to two digits, such as 03.
        monthWheelView.setIntegerNeedFormat("%02d");
        dayWheelView.setIntegerNeedFormat("%02d");
        datePickerView.setVisibleItems(7);
        datePickerView.setCurvedRefractRatio(0.8f);
        datePickerView.setNormalItemTextColor(context.getResources().getColor(R.color.wheelview_out_color));
        datePickerView.setSelectedItemTextColor(context.getResources().getColor(R.color.lib_common_blue_button));
        datePickerView.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.sp_20), false);
        datePickerView.setTextBoundaryMargin(context.getResources().getDimensionPixelSize(R.dimen.sp_11), false);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // If the current year is Y, the range is Y - 100 to Y, inclusive.
        datePickerView.setYearRange(year - 100, year);

        // The selection lives in static fields, so opening a second picker before confirming the
        // first overwrites the values both of them report.
        yearValue = birthday[0];
        monthValue = birthday[1];
        dayValue = birthday[2];

        datePickerView.setSelectedYear(yearValue);
        datePickerView.setSelectedMonth(monthValue);
        datePickerView.setSelectedDay(dayValue);

        // Every wheel change updates the shared fields; confirm reads them rather than the wheels.
        datePickerView.setOnDateSelectedListener((pV, selYear, selMonth, selDay, selDate) -> {
            yearValue = selYear;
            monthValue = selMonth;
            dayValue = selDay;
        });

        dialog.findViewById(R.id.cancle).setOnClickListener((View v) -> dialog.dismiss());
        dialog.findViewById(R.id.set).setOnClickListener(v -> {
            if (mOnBirthdaySelectListener != null) {
                mOnBirthdaySelectListener.onBirthdaySelect(yearValue, monthValue, dayValue);
            }
            dialog.dismiss();
        });

        datePickerView.setSoundEffect(true);
        dialog.show();
    }

    /**
     * Holds the current birthday selection between the picker's change callback and its confirm
     * button.
     */
    private static int yearValue;
    private static int monthValue;
    private static int dayValue;


    /**
     * Callback for the wheel pickers above; each one passes a boxed int.
     */
    public interface OnWheelSelectorListener {
        void onWheelSelect(Object select);
    }

    /**
     * Callback for the birthday picker, receiving the values the date view last reported.
     */
    public interface OnBirthdaySelectListener {
        void onBirthdaySelect(int year, int month, int day);
    }

    /**
     * 空气检测连接
     *
     * @param activity
     * @param bindClick
     * @return
     */
    public static Dialog showAirBindDialog(Activity activity, DialogInterface.OnClickListener bindClick) {
        // Builds a two-button horizontal prompt to start binding, returned from create without an
        // explicit show here; bind forwards to the caller's listener and cancel only dismisses.
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.isVertical(false);
        builder.setTitle(R.string.air_bind_title);
        builder.setMessage(R.string.air_bind_msg);
        builder.setLeftTextColor(R.color.lib_common_blue_button);
        builder.setRightTextColor(R.color.lib_common_blue_button);
        builder.setRightButton(R.string.bind, bindClick);
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * 绑定失败弹框
     *
     * @param activity
     * @return
     */
    public static Dialog showAirBindFaildDialog(Activity activity) {
        // Builds the bind-failure prompt; its buttons act on their own, with no caller listener.
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.isVertical(false);
        builder.setTitle(R.string.air_bind_faild_title);
        builder.setMessage(R.string.air_bind_faild_msg);
        builder.setLeftTextColor(R.color.lib_common_blue_button);
        builder.setRightTextColor(R.color.lib_common_blue_button);
        // Opens the system Bluetooth settings screen and does not dismiss the dialog itself.
        builder.setRightButton(R.string.air_bind_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //引导到手机系统蓝牙页面
                activity.startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));

            }
        });
        builder.setLeftButton(R.string.air_bind_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only dismisses.
                dialogInterface.dismiss();

            }
        });
        return builder.create();
    }
}
