/*
 * Builds the app's modal dialogs: a connect-failure notice with a tappable help link, a bind
 * prompt, a notification-permission prompt, wheel pickers for height, alarm type, time and heart
 * rate, and a single-choice bottom list. Each method loads a layout into a WrapWinowHeightDialog
 * or BaseBottomDialog, sets texts, and wires each button to call the caller's callback and then
 * dismiss. showConnectFailDialog and showNotificationPermissionDialog return the dialog without
 * showing it, so the caller must call show(); the other dialog methods show it themselves. Wheel
 * pickers report through OnWheelSelectorListener as an Object that is always a boxed int. Nothing
 * is shared between calls.
 */
package com.lanmenix.iot.bracelet.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.UserHelper;
import com.lanmenix.iot.common.adapter.CommonAdapter;
import com.lanmenix.iot.common.adapter.MultiItemTypeAdapter;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.BaseBottomDialog;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ViewHolder;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Has no fields; each method keeps its dialog and views in locals that its listeners capture.
 */
public class DialogUtil {


    /**
     * 连接失败
     */
    public static Dialog showConnectFailDialog(Activity activity, DeviceType deviceType, OnBindFailClickCallback callback) {

        // The dialog is returned without being shown, so the caller must call show() before it
        // appears.
        final WrapWinowHeightDialog mWDialog = new WrapWinowHeightDialog(activity, R.style.dialog);

        mWDialog.setContentView(com.lanmenix.iot.common.R.layout.lx_dialog_custom_text_title_common);
        mWDialog.getWindow().setGravity(Gravity.CENTER);

        // Back presses and outside taps do nothing, so the two buttons are the only way to close
        // it, and each one reports to callback first.
        mWDialog.setCancelable(false);

        ((TextView) mWDialog.findViewById(com.lanmenix.iot.common.R.id.titleTv)).setText(R.string.device_connect_fail);
        ((TextView) mWDialog.findViewById(com.lanmenix.iot.common.R.id.yes)).setText(R.string.device_dfu_again);
        ((TextView) mWDialog.findViewById(com.lanmenix.iot.common.R.id.no)).setText(R.string.link_bind_no_connect);

        TextView tv = mWDialog.findViewById(com.lanmenix.iot.common.R.id.message);

        // Replaces the message view's text with the connect tip, part of which opens bind help for
        // deviceType.
        highlightBindHelpLink(activity, deviceType, tv);

        mWDialog.findViewById(com.lanmenix.iot.common.R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // callback is called without a null check, so it must be non-null by the time a
                // button is tapped.
                callback.onRetryClick();
                mWDialog.dismiss();
            }
        });

        mWDialog.findViewById(com.lanmenix.iot.common.R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCancelClick();
                mWDialog.dismiss();
            }
        });


        return mWDialog;

    }

    /**
     * Finds the help phrase inside the tip and makes that range clickable and coloured. For
     * example, with tip "Can't connect? See help" and help "See help", start is 15 and the span
     * covers 15 to 23.
     */
    private static void highlightBindHelpLink(Activity activity, DeviceType deviceType, TextView tv) {
        // 自定义一部分颜色
        String strTip = activity.getResources().getString(R.string.link_bind_connect_tip);
        String strHelp = activity.getResources().getString(R.string.link_bind_connect_help);
        int start = strTip.indexOf(strHelp);
        // With the fallback, the span covers the first strHelp.length() characters of the tip.
        if (start == -1) {
            // 未找到帮助文本时从开头着色
            start = 0;
        }
        // A transparent highlight keeps the TextView from painting a selection background over the
        // link when it is tapped.
        tv.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        SpannableString spannableString = new SpannableString(strTip);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UserHelper.startBindHelp(activity, deviceType);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call sets the default link style first; the colour and underline are
                // then overridden, so the link shows in that blue with no underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#456DF1"));
                ds.setUnderlineText(false);
            }

        }, start, start + strHelp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, and
        // the link would not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /***
     * 身高选择
     *
     */
    public static void showHeightSelectDialog(Context context, int height, OnWheelSelectorListener onWheelSelectorListener) {
        // context must be an Activity, because it is cast to read the screen width for a
        // full-width window.
        final WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(context, com.lanmenix.iot.common.R.style.MyDialog);
        dialog.setContentView(R.layout.sp_dialog_interval);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.getAttributes().width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }
        dialog.show();


        final TextView cancle = (TextView) dialog.findViewById(R.id.cancel_interval);//取消
        final TextView set = (TextView) dialog.findViewById(R.id.confirm_interval);//确定
        final WheelView wheelInterval = (WheelView) dialog.findViewById(R.id.wheel_interval);//滚轮


        // Clamping keeps the wheel index height - 100 inside 0..120: 250 becomes 220 (index 120)
        // and 90 becomes 100 (index 0).
        if (height > 220) {
            height = 220;
        }
        if (height < 100) {
            height = 100;
        }

        List<String> data = new ArrayList<>();

        // Builds 121 entries, "100" to "220", so index i stands for the value i + 100.
        for (int i = 100; i <= 220; i++) {
            data.add(i + "");
        }

        wheelInterval.setData(data);
        wheelInterval.setSelectedItemPosition(height - 100);

        set.setOnClickListener(v -> {
            {

                if (onWheelSelectorListener != null) {
                    // Converts the index back to the value, for example index 70 gives 170, and
                    // passes it as a boxed Integer.
                    onWheelSelectorListener.onWheelSelect(wheelInterval.getSelectedItemPosition() + 100);
                }
                dialog.dismiss();
            }
        });

        cancle.setOnClickListener(v -> {
            dialog.dismiss();
        });

        wheelInterval.setSoundEffect(true);

        dialog.show();
    }


    /***
     * 报警类型设置
     *
     */
    public static void showAlarmTypeDialog(Context context, int position, OnWheelSelectorListener onWheelSelectorListener) {
        // Bottom-anchored, full-width picker; context must be an Activity for the width cast.
        final BaseBottomDialog dialog = new BaseBottomDialog(context, com.lanmenix.iot.common.R.style.MyDialog);
        dialog.setContentView(R.layout.lx_sp_dialog_wheelview_alarm_type);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        final WheelView mWv1 = dialog.findViewById(R.id.wv_1);

        mWv1.setData(Arrays.asList(context.getResources().getStringArray(R.array.alarmType)));
        // position indexes the alarmType string array and is not range-checked here.
        mWv1.setSelectedItemPosition(position);

        mWv1.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onScrollStarted(int index) {

            }

            @Override
            public void onValueChanged(int oldIndex, int newIndex) {

            }

            @Override
            public void onScrollFinished(int index) {

            }

            @Override
            public void onScrollStateChanged(int index) {


                // A scroll state of 0 re-enables both buttons and any other state disables them,
                // so neither button can act while the wheel is still moving.
                if (index == 0) {
                    dialog.findViewById(R.id.set).setClickable(true);
                    dialog.findViewById(R.id.cancle).setClickable(true);
                } else {
                    dialog.findViewById(R.id.set).setClickable(false);
                    dialog.findViewById(R.id.cancle).setClickable(false);
                }
            }
        });

        dialog.findViewById(R.id.cancle).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.set).setOnClickListener(v -> {

            if (onWheelSelectorListener != null) {
                // Reports the index into alarmType, not the displayed string.
                onWheelSelectorListener.onWheelSelect(mWv1.getSelectedItemPosition());
            }
            dialog.dismiss();
        });


        mWv1.setSoundEffect(true);
        dialog.show();
    }


    /***
     * 时间设置dialog
     *
     *
     */
    public static void showTimePickerDialog(final Context context,
                                            int seciontIndex,
                                            int postion,
                                            int type,
                                            OnTimeClickCallback callback) {

        // seciontIndex is the hour (used as-is as the 24-hour wheel index), postion the minute
        // index, and type picks the wheel layout: 1 for 24-hour, 2 for 12-hour with AM/PM. context
        // must be an Activity for the width cast.
        final WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(context, com.lanmenix.iot.common.R.style.MyDialog);
        dialog.setContentView(R.layout.lx_sp_dialog_time);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();//设置窗口的满宽
        WheelView mWvTimeAM = dialog.findViewById(R.id.wv_am_pm);


        WheelView mWvTimeDisHour = dialog.findViewById(R.id.wv_dis_hour);


        WheelView mWvTimeDisMin = dialog.findViewById(R.id.wv_dis_min);


        mWvTimeAM.setData(CommonUtil.getAmPmList(context));
        mWvTimeDisMin.setData(CommonUtil.getMinutes());

        // For any type other than 1 or 2, the hour wheel gets no data and no selection here.
        if (type == 1) {
            mWvTimeAM.setVisibility(View.GONE);
            mWvTimeAM.setSelectedItemPosition(0);
            mWvTimeDisHour.setData(CommonUtil.getHours24());
            mWvTimeDisHour.setSelectedItemPosition(seciontIndex);
        } else if (type == 2) {
            mWvTimeAM.setVisibility(View.VISIBLE);
            mWvTimeAM.setSelectedItemPosition(CommonUtil.isAm(seciontIndex) ? 0 : 1);
            mWvTimeDisHour.setData(CommonUtil.getHours12());
            int hour12 = CommonUtil.toHour12(seciontIndex);
            // hour12 - 1 puts hour 1 at index 0 and hour 12 at index 11; a result of -1 (hour12 of
            // 0) wraps to 11.
            int pos = hour12 - 1;
            if (pos < 0) {
                pos += 12;
            }
            mWvTimeDisHour.setSelectedItemPosition(pos);

        }
        mWvTimeDisMin.setSelectedItemPosition(postion);


        //取消
        (dialog.findViewById(R.id.no)).setOnClickListener(v -> {
            dialog.dismiss();
        });

        //确定
        (dialog.findViewById(R.id.yes)).setOnClickListener(v -> {
            if (callback != null) {
                String time;
                // The selected wheel items are parsed back to numbers, so the hour and minute
                // lists must hold integer strings or parseInt throws.
                int hour = Integer.parseInt((String) mWvTimeDisHour.getSelectedItemData());
                int min = Integer.parseInt((String) mWvTimeDisMin.getSelectedItemData());

                // The branch follows the system clock format, not type. Under a 12-hour system
                // setting with type 1, the 24-hour wheel value still goes through to24Hour as AM,
                // because the hidden AM/PM wheel was set to 0.
                if (TimeUtils.isHourFormat24(context)) {
                    time = CommonUtil.formatTime(hour, min, TimeUtils.isHourFormat24(context), context);
                } else {
                    hour = CommonUtil.to24Hour(hour, mWvTimeAM.getSelectedItemPosition() == 0);
                    time = CommonUtil.formatTime(hour, min, TimeUtils.isHourFormat24(context), context);
                }
                // hour is the converted 24-hour value in the 12-hour branch and the raw wheel
                // value otherwise.
                callback.onSure(time, hour, min);
            }
            dialog.dismiss();
        });
        mWvTimeAM.setSoundEffect(true);
        mWvTimeDisHour.setSoundEffect(true);
        mWvTimeDisMin.setSoundEffect(true);
        dialog.show();
    }


    /**
     * Dismisses whatever dialog the field holds; it does nothing until the field is set.
     */
    static class DismissListener implements View.OnClickListener {
        Dialog dialog;

        @Override
        public void onClick(View view) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Picks the maximum heart rate, 100 to 220 bpm (max is clamped into that range); the listener
     * gets the value as an Integer.
     */
    public static void showHeartRatePickerDialog(Context context, int max, OnWheelSelectorListener onWheelSelectorListener) {
        // Clamps max to 100..220 so it maps to a wheel index: 250 gives index 120 and 90 gives
        // index 0.
        int selected = Math.max(100, Math.min(220, max));
        ArrayList<String> values = new ArrayList<>();
        for (int value = 100; value <= 220; value++) {
            values.add(String.valueOf(value));
        }
        showHeartRateDialog(context, values, selected - 100, context.getString(R.string.band_max_heartrate),
                position -> onWheelSelectorListener.onWheelSelect(100 + (int) position));
    }

    /**
     * 选择心率区间
     */
    public static void showHeartRateDialog(Context context,
                                           ArrayList<String> data,
                                           int selectPos,
                                           String title,
                                           OnWheelSelectorListener onWheelSelectorListener) {
        // Generic wheel picker over caller data; context must be an Activity for the width cast.
        final WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(context, com.lanmenix.iot.common.R.style.MyDialog);
        dialog.setContentView(R.layout.lx_sp_dialog_heart);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        ((TextView) dialog.findViewById(R.id.titleTv)).setText(title);

        final WheelView heart = dialog.findViewById(R.id.wv_hr);
        heart.setData(data);
        // selectPos is an index into data and is not range-checked here.
        heart.setSelectedItemPosition(selectPos);

        heart.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onScrollStarted(int index) {

            }

            @Override
            public void onValueChanged(int oldIndex, int newIndex) {

            }

            @Override
            public void onScrollFinished(int index) {

            }

            @Override
            public void onScrollStateChanged(int index) {


                // The buttons are usable only when the scroll state is 0, the same gating as the
                // alarm-type picker.
                if (index == 0) {
                    dialog.findViewById(R.id.yes).setClickable(true);
                    dialog.findViewById(R.id.no).setClickable(true);
                } else {
                    dialog.findViewById(R.id.yes).setClickable(false);
                    dialog.findViewById(R.id.no).setClickable(false);
                }
            }
        });

        dialog.findViewById(R.id.no).setOnClickListener(v -> dialog.dismiss());
        //确定
        dialog.findViewById(R.id.yes).setOnClickListener(v -> {
            if (onWheelSelectorListener != null) {
                // Reports the selected index, not the item string; callers map it back to a value
                // themselves.
                onWheelSelectorListener.onWheelSelect(heart.getSelectedItemPosition());
            }
            dialog.dismiss();
        });

        heart.setSoundEffect(true);
        dialog.show();
    }

    public interface OnTimeClickCallback {
        void onSure(String timeStr, int hour, int minute);
    }

    /**
     * Every caller in this class passes a boxed int: a value for height, an index for alarm type
     * and heart rate.
     */
    public interface OnWheelSelectorListener {
        void onWheelSelect(Object entity);
    }


    /**
     * LX手表提示需要先绑定dialog
     *
     */
    public static Dialog showLxBoundDialog(Context context, OnBindFailClickCallback callback) {
        // Unlike showConnectFailDialog, this one is shown before it is returned. It cannot be
        // cancelled, and callback must be non-null.
        final WrapWinowHeightDialog mWDialog = new WrapWinowHeightDialog(context, R.style.dialog);

        mWDialog.setContentView(R.layout.lx_dialog_bound_device);
        mWDialog.getWindow().setGravity(Gravity.CENTER);

        mWDialog.setCancelable(false);

        ((TextView) mWDialog.findViewById(R.id.titleTv)).setText(R.string.link_lx_to_bound_title);
        ((TextView) mWDialog.findViewById(R.id.message)).setText(R.string.link_lx_to_bound_message);
        ((TextView) mWDialog.findViewById(R.id.yes)).setText(R.string.link_lx_to_bound);
        ((TextView) mWDialog.findViewById(R.id.no)).setText(com.lanmenix.iot.common.R.string.realme_common_cancel);

        mWDialog.getWindow().findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bind action reuses onRetryClick of OnBindFailClickCallback, and cancel maps
                // to onCancelClick.
                callback.onRetryClick();
                mWDialog.dismiss();
            }
        });

        mWDialog.getWindow().findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCancelClick();
                mWDialog.dismiss();
            }
        });

        mWDialog.show();
        return mWDialog;
    }

    public interface OnBindFailClickCallback {
        void onRetryClick();

        void onCancelClick();
    }

    public interface PhotoDialogListen {
    }


    /**
     * Returned unshown and not cancellable. Only the message and button texts are set, so the
     * title view keeps what the layout gives it. callback must be non-null.
     */
    public static Dialog showNotificationPermissionDialog(Activity activity, OnNotificationClickCallback callback) {
        final WrapWinowHeightDialog mWDialog = new WrapWinowHeightDialog(activity, com.lanmenix.iot.common.R.style.dialog);

        mWDialog.setContentView(com.lanmenix.iot.common.R.layout.lx_dialog_custom_text_title_common);
        mWDialog.getWindow().setGravity(Gravity.CENTER);

        mWDialog.setCancelable(false);

        ((TextView) mWDialog.findViewById(com.lanmenix.iot.common.R.id.message)).setText(R.string.notification_permission_dialog_msg);
        ((TextView) mWDialog.findViewById(com.lanmenix.iot.common.R.id.yes)).setText(com.lanmenix.iot.common.R.string.realme_common_go_set);
        ((TextView) mWDialog.findViewById(com.lanmenix.iot.common.R.id.no)).setText(com.lanmenix.iot.common.R.string.cancel);


        mWDialog.findViewById(com.lanmenix.iot.common.R.id.yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                callback.onConfirmClick();
                mWDialog.dismiss();
            }
        });

        mWDialog.findViewById(com.lanmenix.iot.common.R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCancelClick();
                mWDialog.dismiss();
            }
        });


        return mWDialog;

    }

    public interface OnNotificationClickCallback {
        void onConfirmClick();

        void onCancelClick();
    }


    /**
     * Row model for showSingleSelectDialog; the dialog reads and writes selected directly and
     * shows the text of stringResId.
     */
    public static class SingleSelectItemInfo {
        private int stringResId;//string资源id
        private boolean selected;

        public int getStringResId() {
            return stringResId;
        }

        public SingleSelectItemInfo() {

        }

        public SingleSelectItemInfo(int stringResId, boolean selected) {
            this.stringResId = stringResId;
            this.selected = selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            return "SingleSelectItemInfo{" +
                    "srtId=" + stringResId +
                    ", isSelected=" + selected +
                    '}';
        }

    }

    public interface SingleSelectListen {
        void onSelect(int whichPos);
    }

    /**
     * Bottom list with one radio row per item. Tapping a row moves the selected flag in lstItems
     * itself, so the caller's list reflects the new choice after the dialog closes.
     */
    public static Dialog showSingleSelectDialog(String title, List<SingleSelectItemInfo> lstItems,
                                                Activity activity, SingleSelectListen listener) {
        final BaseBottomDialog dialog = new BaseBottomDialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_singleselect_layout);


        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().width = activity.getWindowManager().getDefaultDisplay().getWidth();
        }

        dialog.setCancelable(true);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        titleTextView.setText(title);


        RecyclerView rv = dialog.findViewById(R.id.singleSelectRv);
        rv.setLayoutManager(new LinearLayoutManager(activity));

        CommonAdapter adapter = new CommonAdapter<SingleSelectItemInfo>(activity, R.layout.lx_sp_item_list_language,
                lstItems) {
            @Override
            protected void convert(ViewHolder holder, SingleSelectItemInfo singleSelectItemInfo, int position) {
                // The row is read from lstItems by position, the same list the adapter was given.
                SingleSelectItemInfo info = lstItems.get(position);
                ItemCommonLayout itemCommonLayout = (ItemCommonLayout) holder.getView(R.id.item_language);
                itemCommonLayout.setTitleText(activity.getResources().getString(info.getStringResId()));
                itemCommonLayout.setArrowDrawable(info.selected ? com.lanmenix.iot.common.R.mipmap.sp_device_radio_select : com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect);
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clears only the first selected item. If none is selected, toRefresh stays 0 and
                // row 0 is redrawn anyway. Example: with [A*, B, C], tapping 2 clears A, marks C,
                // and redraws rows 0 and 2.
                int toRefresh = 0;
                for (int i = 0; i < lstItems.size(); i++) {
                    SingleSelectItemInfo info = lstItems.get(i);
                    if (info.selected) {
                        info.setSelected(false);
                        toRefresh = i;
                        break;
                    }
                }
                lstItems.get(position).setSelected(true);
                adapter.notifyItemChanged(toRefresh);
                adapter.notifyItemChanged(position);
                // listener is optional; the dialog closes whether or not it is set.
                if (null != listener)
                    listener.onSelect(position);
                dialog.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv.setAdapter(adapter);
        dialog.show();
        return dialog;
    }

}
