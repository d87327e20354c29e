/*
 * Builds the sport screens' picker dialogs, a connect-failure dialog, a delete confirmation and an
 * image toast. Wheel pickers are filled from CommonUtil's zero-padded lists and preselected from
 * the caller's value. On the set or confirm button, the selection is read back, converted and
 * passed to a callback interface, then the dialog closes; cancel buttons only dismiss. The
 * bottom-anchored dialogs and the delete dialog cast the context to Activity to stretch the window
 * to the display width, so they need an Activity context. Each public method except
 * showConnectFailDialog shows what it builds.
 */
package com.lanmenix.link.sport.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenix.link.sport.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.link.sport.modules.devicebind.ui.SpWebViewActivity;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogUtil {
    /**
     * 勿扰模式时间选择窗口*
     */
    public static void showNotDisturbDialog(final Context context, final int displayhour,
            final int displayMin,
            int mode24Hour, final OnTimeClickCallback onTimeClickCallback) {
        final Dialog notDisturbDialog = new Dialog(context, R.style.MyDialog);
        notDisturbDialog.setContentView(R.layout.sp_dialog_not_disturb);
        notDisturbDialog.getWindow().setGravity(Gravity.BOTTOM);
        notDisturbDialog.setCancelable(true);
        notDisturbDialog.getWindow().getAttributes().width =
                ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        final WheelView ampm = (WheelView) notDisturbDialog.findViewById(R.id.wv_am_pm);
        final WheelView hour = (WheelView) notDisturbDialog.findViewById(R.id.wv_dis_hour);
        final WheelView min = (WheelView) notDisturbDialog.findViewById(R.id.wv_dis_min);
        // The minute wheel position equals the minute, which is why displayMin can be used as the
        // index further down.
        ArrayList<String> list = CommonUtil.getAmPmStrings();
        ampm.setData(list);
        ArrayList<String> list1 = CommonUtil.getMinNumbers();
        min.setData(list1);
        // Mode 1 hides the am/pm wheel and uses the 24-hour list, where the position equals
        // displayhour. Mode 2 shows the am/pm wheel and uses the 12-hour list. Any other value
        // sets no hour list.
        if (mode24Hour == 1) {
            ampm.setVisibility(View.GONE);
            ampm.setSelectedItemPosition(0);
            ArrayList<String> list2 = CommonUtil.get24HourNumbers();
            hour.setData(list2);
            hour.setSelectedItemPosition(displayhour);
        } else if (mode24Hour == 2) {
            ampm.setVisibility(View.VISIBLE);
            //初始化时候显示上午还是下午
            boolean flag = CommonUtil.isAM(displayhour);
            ampm.setSelectedItemPosition(flag ? 0 : 1);
            ArrayList<String> list3 = CommonUtil.get12HourNumbers();
            hour.setData(list3);
            //初始化时候显示正点（12制）
            int temp = CommonUtil.format24To12(displayhour) - 1;
            if (temp < 0) {
                temp = temp + 12;
            }
            hour.setSelectedItemPosition(temp);
        }

        // displayMin is used directly as the index, which is valid for 0 to 59.
        min.setSelectedItemPosition(displayMin);
        notDisturbDialog.findViewById(R.id.cancle)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notDisturbDialog.dismiss();
                    }
                });
        // The callback runs only when it is non-null, but the dialog closes either way.
        notDisturbDialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onTimeClickCallback != null) {
                    // The wheel items are zero-padded digit strings, so parseInt gives the shown
                    // number; "07" becomes 7.
                    int hourInt = Integer.parseInt((String) hour.getSelectedItemData());
                    int minInt = Integer.parseInt((String) min.getSelectedItemData());
                    String timeStr;
                    // Which branch runs is decided by TimeUtils.is24Hour at click time, not by
                    // mode24Hour. In the 12-hour branch, the wheel hour is first turned into
                    // 24-hour form, with am taken from position 0 of the am/pm wheel.
                    if (TimeUtils.is24Hour(context)) {//24小时制情况
                        timeStr = CommonUtil
                                .timeFormatter(hourInt, minInt, TimeUtils.is24Hour(context),
                                        context);//获取显示的时间格式
                    } else {//12小时制情况
                        //12小时制时间转化为24小时制时间
                        hourInt = CommonUtil.format12To24(hourInt,
                                ampm.getSelectedItemPosition() == 0);
                        // hourInt now holds the 24-hour value; for example, "03" with pm selected
                        // became 15, and that is what the callback receives.
                        timeStr = CommonUtil
                                .timeFormatter(hourInt, minInt, TimeUtils.is24Hour(context),
                                        context);
                    }
                    LogUtil.d("value=" + timeStr + " Hour=" + hourInt + "  Min=" + minInt);
                    // The callback gets the formatted label, the hour in 24-hour form and the
                    // minute.
                    onTimeClickCallback.onSure(timeStr, hourInt, minInt);
                }
                notDisturbDialog.dismiss();
            }
        });
        hour.setSoundEffect(true);
        min.setSoundEffect(true);
        ampm.setSoundEffect(true);
        notDisturbDialog.show();
    }
    /**
     * In both branches the hour passed to onSure is in the range 0 to 23.
     */
    public interface OnTimeClickCallback {
        void onSure(String value, int Hour, int Min);
    }


    /**
     * 最大心率选择窗口*
     */
    public static void showMaxIntervalDialog(Context context, int max,
            final OnWheelSelectorListener onWheelSelectorListener) {
        final Dialog showIntervalDialog = new Dialog(context, R.style.MyDialog);
        showIntervalDialog.setContentView(R.layout.sp_dialog_interval);
        showIntervalDialog.setCancelable(true);
        showIntervalDialog.getWindow().setGravity(Gravity.BOTTOM);
        showIntervalDialog.getWindow().getAttributes().width =
                ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        showIntervalDialog.show();
        TextView showIntervalDialogCancel =
                (TextView) showIntervalDialog.findViewById(R.id.cancel_interval);
        TextView showIntervalDialogSubmit =
                (TextView) showIntervalDialog.findViewById(R.id.confirm_interval);
        final WheelView whv = (WheelView) showIntervalDialog.findViewById(R.id.wheel_interval);

        // The initial value is clamped to the wheel range 100 to 220. So 250 preselects 220 at
        // position 120, and 80 preselects 100 at position 0.
        if (max > 220) {
            max = 220;
        }
        if (max < 100) {
            max = 100;
        }
        // 121 items, one per value, so position p stands for 100 + p.
        List<String> numberString = new ArrayList<>();
        for (int i = 100; i <= 220; i++) {
            numberString.add("" + i);
        }

        whv.setData(numberString);
        whv.setSelectedItemPosition(max - 100);
        showIntervalDialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWheelSelectorListener != null) {
                    // The listener gets the heart rate value as an Integer, not the wheel
                    // position.
                    onWheelSelectorListener.onWheelSelect(100 + whv.getSelectedItemPosition());
                }
                showIntervalDialog.dismiss();
            }
        });
        showIntervalDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntervalDialog.dismiss();
            }
        });
        whv.setSoundEffect(true);
        showIntervalDialog.show();

    }

    /**
     * Shows a short toast in the screen centre, built from a custom layout that holds the message
     * and image resources.
     */
    public static void showDialogToast(Context context, int msgId, int drawableId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.sp_toast_image_layout, null);
        TextView tvToastContent = (TextView) layout.findViewById(R.id.toastContent);
        ImageView ivToatContent = (ImageView) layout.findViewById(R.id.toastImg);
        tvToastContent.setText(msgId);
        ivToatContent.setImageResource(drawableId);
        Toast toastStart = new Toast(context);
        toastStart.setGravity(Gravity.CENTER, 0, 0);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(layout);
        toastStart.show();
    }

    /**
     * Fills the wheel from the alarmType string array and preselects the entry at position item.
     */
    public static void showWheelAlarmTypeDialog(final Context context, int item,
            final OnWheelSelectorListener onWheelSelectorListener) {

        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.sp_dialog_wheelview_alarm_type);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().width =
                ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        WheelView wv = (WheelView) dialog.findViewById(R.id.wv_1);
        String[] array = context.getResources().getStringArray(R.array.alarmType);
        wv.setData(Arrays.asList(array));
        wv.setSelectedItemPosition(item);
        dialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWheelSelectorListener != null) {
                    // The listener gets the selected position as an Integer, not the item text.
                    onWheelSelectorListener.onWheelSelect(wv.getSelectedItemPosition());
                }

                dialog.dismiss();
            }
        });
        wv.setSoundEffect(true);
        dialog.show();
    }

    /**
     * The dialog is built but not shown, so the caller must call show() on the returned dialog. It
     * cannot be cancelled with back or an outside tap, so it closes only through its two buttons.
     */
    public static Dialog showConnectFailDialog(Activity context,
            final OnBindFailClickCallback onBindFailClickCallback) {
        final Dialog connectFailDialog = new Dialog(context, R.style.dialog);
        connectFailDialog.setContentView(R.layout.ls_dialog_custom_text_title_common);
        connectFailDialog.getWindow().setGravity(Gravity.CENTER);
        connectFailDialog.setCancelable(false);
        ((TextView) connectFailDialog.findViewById(R.id.titleTv))
                .setText(R.string.device_connect_fail);
        ((TextView) connectFailDialog.findViewById(R.id.yes)).setText(R.string.device_dfu_again);
        ((TextView) connectFailDialog.findViewById(R.id.no))
                .setText(R.string.link_bind_no_connect);
        initUserprotocolContent(context,
                (TextView) connectFailDialog.findViewById(R.id.message));
        connectFailDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBindFailClickCallback is called without a null check, so it must be non-null.
                onBindFailClickCallback.retry();
                connectFailDialog.dismiss();
            }
        });
        connectFailDialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBindFailClickCallback.cancel();
                connectFailDialog.dismiss();
            }
        });

        return connectFailDialog;
    }

    /**
     * Each method is called from its button just before the connect-fail dialog is dismissed.
     */
    public interface OnBindFailClickCallback {
        void retry();
        void cancel();
    }

    public static Dialog showDelSportHistory(Context context, final View.OnClickListener onClick,
            View.OnClickListener cancelClick) {
        final Dialog delDialog = new Dialog(context, R.style.MyDialog);
        delDialog.setContentView(R.layout.ls_dialog_del_sport_record);
        delDialog.getWindow().setGravity(Gravity.CENTER);
        delDialog.setCancelable(true);
        delDialog.getWindow().getAttributes().width =
                ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // The dialog is dismissed before onClick runs, and onClick may be null.
        delDialog.getWindow().findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
                if (onClick!=null){
                    onClick.onClick(v);
                }
            }
        });
        // The cancel button only dismisses the dialog.
        delDialog.getWindow().findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
            }
        });
        delDialog.show();
        // Unlike showConnectFailDialog, this dialog is already showing when it is returned.
        return delDialog;
    }

    /**
     * In the callers shown, the value is an Integer: a wheel position for alarm types and a heart
     * rate value for the max interval dialog.
     */
    public static interface OnWheelSelectorListener {
        void onWheelSelect(Object value);
    }

    /**
     * Turns the help phrase inside the tip text into a link that opens SpWebViewActivity.
     */
    private static void initUserprotocolContent(final Activity activity,
            final TextView secondTitle) {
        final String year = activity.getResources().getString(R.string.link_bind_connect_tip);
        final String declare = activity.getResources().getString(R.string.link_bind_connect_help);
        // The phrase is found case-insensitively. If it is missing, the link starts at index 0 but
        // still spans the phrase's length, so the phrase must not be longer than the tip text or
        // setSpan throws.
        int index = year.toLowerCase().indexOf(declare.toLowerCase());
        if (index == -1) {
            index = 0;
        }
        // A transparent highlight color hides the selection highlight that appears while the link
        // is pressed.
        secondTitle
                .setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        SpannableString sp = new SpannableString(year);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, SpWebViewActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in a fixed blue without an underline, replacing the theme's
                // link style.
                ds.setColor(Color.parseColor("#456DF1"));
                ds.setUnderlineText(false);
            }
        };
        sp.setSpan(clickableSpan, index, index + declare.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        secondTitle.setText(sp);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        secondTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
