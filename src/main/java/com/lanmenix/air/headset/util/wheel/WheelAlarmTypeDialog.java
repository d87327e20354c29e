/*
 * Bottom-anchored dialog that lets the user pick the action for the left or right headset key from
 * a wheel of names loaded from a string array. showWheelAlarmTypeDialog fills the wheel,
 * preselects the bean's current action and shows the dialog. Pressing confirm passes the wheel
 * position to setItemClick, which maps it to a fixed command code and label, writes both into the
 * KeyActionBean and reports the bean through onHeadSetDialogListener. A null bean is reported
 * through onActionBeanNull instead, and the dialog is not shown.
 */
package com.lanmenix.air.headset.util.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.widget.TextView;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.air.headset.R;
import com.lanmenix.air.headset.bean.KeyActionBean;

import java.util.Arrays;
import java.util.List;

public class WheelAlarmTypeDialog extends Dialog {
    private final List<String> alarmTyps;
    private onHeadSetDialogListener mDialogListener;
    private KeyActionBean actionBean;
    private TextView mTitleName;
    private TextView mCheckNumber;
    private String checkType;
    private String keyName;

    public WheelAlarmTypeDialog(Context context, onHeadSetDialogListener listener) {
        super(context, R.style.air_headset_shareDialog);
        setContentView(R.layout.head_dialog_wheelview_alarm_type);
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        // The context is cast to Activity to read the display width, so the dialog spans the full
        // screen; passing a context that is not an Activity throws ClassCastException.
        Display dpy = ((Activity) context).getWindowManager().getDefaultDisplay();
        getWindow().getAttributes().width = dpy.getWidth();
        alarmTyps = Arrays.asList(context.getResources().getStringArray(R.array.head_action_key_all_name));
        mDialogListener = listener;
        initView();
    }

    private void initView() {
        mTitleName = findViewById(R.id.title_name);
        mCheckNumber = findViewById(R.id.dialog_tv_check_number);
    }

    //右键 1 左键0
    public void showWheelAlarmTypeDialog(boolean isRight, KeyActionBean actionBean) {
        if (actionBean == null) {
            mDialogListener.onActionBeanNull();
            return;
        }
        this.actionBean = actionBean;
        WheelView wheelView = findViewById(R.id.wv_1);
        wheelView.setData(alarmTyps);
        // Selects the entry whose text equals the bean's current name. If several entries match,
        // the last match wins, and if none match the selection is not set here.
        for (int position = 0; position < alarmTyps.size(); ++position) {
            if (actionBean.getShowName().equals(alarmTyps.get(position))) {
                wheelView.setSelectedItemPosition(position);
            }
        }
        findViewById(R.id.cancel).setOnClickListener(view1 -> {
            dismiss();
            LogUtil.d("按键设置取消");
        });
        findViewById(R.id.dialog_sure).setOnClickListener(view -> setItemClick(wheelView.getSelectedItemPosition()));
        wheelView.setSoundEffect(true);
        if (isRight) {
            mTitleName.setText(getContext().getString(R.string.headset_right_key_setting));
        } else {
            mTitleName.setText(getContext().getString(R.string.headset_left_key_setting));
        }
        mCheckNumber.setText(actionBean.getLeftString());
        show();
    }

    private void setItemClick(int position) {
        LogUtil.e(("position==" + position));
        // The wheel order must match the string array. Positions 0 to 4 each pick a fixed command
        // code and label; any other position leaves checkType and keyName as they were after the
        // previous confirm.
        switch (position) {
            case 0:
                checkType = "00530008000000";
                keyName = getContext().getString(R.string.headset_music_play_wait);
                break;
            case 1:
                checkType = "005A0008000000";
                keyName = getContext().getString(R.string.headset_music_to_next);
                break;
            case 2:
                checkType = "005B0008000000";
                keyName = getContext().getString(R.string.headset_music_to_before);
                break;
            case 3:
                checkType = "00330008000001";
                keyName = getContext().getString(R.string.headset_call_air);
                break;
            case 4:
                checkType = "000000FFFFFFFF";
                keyName = getContext().getString(R.string.headset_close);
                break;
        }
        if (actionBean == null) {
            actionBean = new KeyActionBean();
        }
        actionBean.setShowName(keyName);
        // The action string is the bean's click-number prefix followed by the chosen command code.
        actionBean.setAction(actionBean.getClickNumber() + checkType);
        mDialogListener.onDialogListen(actionBean);
        dismiss();
    }

    public interface onHeadSetDialogListener {
        void onDialogListen(KeyActionBean actionBean);

        void onActionBeanNull();
    }
}
