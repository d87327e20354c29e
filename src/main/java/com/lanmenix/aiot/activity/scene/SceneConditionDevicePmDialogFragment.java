/*
 * Bottom-sheet panel whose number picker offers 5 to 995 in steps of 5, plus a final entry of 999.
 * The title comes from the arguments set by newInstance, and the preselected number comes from
 * setSelectValue. Confirm reports the chosen number to the listener, and cancel reports onCancel.
 * setSelectValue may be called before or after the views exist, because initPicker applies the
 * stored mValue when the picker is built.
 */
package com.lanmenix.aiot.activity.scene;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.heytap.nearx.uikit.widget.panel.NearPanelFragment;
import com.heytap.nearx.uikit.widget.picker.NearNumberPicker;
import com.lanmenix.aiot.R;

public class SceneConditionDevicePmDialogFragment extends NearPanelFragment {

    private static String ARG_TITLE = "title";
    /**
     * Gap between consecutive picker entries.
     */
    private int mStep = 5;
    /**
     * Entry count: indexes 0 to 198 hold 5 to 995, and index 199 holds 999.
     */
    private int MAX = 200;
    private String mTitleStr;
    /**
     * Display strings indexed by picker position. Confirm parses the chosen one back to an int.
     */
    private String[] mValueArray;
    private NearNumberPicker mNearNumberPicker;
    private Button mCancel;
    private Button mConfirm;
    private TextView mTvTitle;
    private OnSceneConditionDevicePmSelectListener mListener;

    /**
     * The title travels in the arguments, which onCreate reads back. The fragment must be created
     * through this method, or getArguments() is null in onCreate.
     */
    public static SceneConditionDevicePmDialogFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_TITLE, title);
        SceneConditionDevicePmDialogFragment fragment = new SceneConditionDevicePmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleStr = getArguments().getString(ARG_TITLE);
    }

    @Override
    public void initView(View mainContianer) {
        super.initView(mainContianer);
        View content = LayoutInflater.from(getContext()).inflate(R.layout.aiot_fragment_scene_device_pm25_select, null, false);
        ((ViewGroup) getContentView()).addView(content);
        mNearNumberPicker = content.findViewById(R.id.timerPicker);
        mCancel = content.findViewById(R.id.btn_cancel);
        mConfirm = content.findViewById(R.id.btn_continue);
        mTvTitle = content.findViewById(R.id.tv_title);
        mConfirm.setOnClickListener(view -> {
            if (mListener != null) {
                // The picker value is an index into mValueArray. For example, index 9 parses to 50
                // and index 199 to 999.
                int minute = Integer.parseInt(mValueArray[mNearNumberPicker.getValue()]);
                mListener.onValueSelected(minute);
            }
        });
        mCancel.setOnClickListener(view -> mListener.onCancel());
        mTvTitle.setText(mTitleStr);
        initPicker();
    }

    /**
     * Fills the entries, then sets the maximum before the displayed values and the current value,
     * so the range covers all 200 strings. An mValue that is off the 5-step grid or above 995
     * keeps the default last index, which shows 999.
     */
    private void initPicker() {
        mValueArray = new String[MAX];
        int selectIndex = MAX - 1;
        for (int i = 1; i < MAX; i++) {
            int value = i * mStep;
            mValueArray[i - 1] = String.valueOf(value);
            if (value == mValue) {
                selectIndex = i - 1;
            }
        }
        mValueArray[MAX - 1] = 999 + "";

        mNearNumberPicker.setMaxValue(MAX - 1);

        mNearNumberPicker.setDisplayedValues(mValueArray);
        mNearNumberPicker.setValue(selectIndex);
    }

    /**
     * Default preselection of 50. Field initializers run at construction, so this is set before
     * initPicker reads it.
     */
    private int mValue = 50;

    public void setSelectValue(int value) {
        mValue = value;
        // Index is value / 5 - 1, e.g. 50 gives 9, or the last entry (999) for any other value, as
        // in initPicker. Before the picker exists, only mValue is kept
        // and initPicker resolves the index by matching.
        int selectIndex = value / mStep - 1;
        if (value % mStep != 0 || selectIndex < 0 || selectIndex >= MAX - 1) {
            selectIndex = MAX - 1;
        }
        if (mNearNumberPicker != null) {
            mNearNumberPicker.setValue(selectIndex);
        }
    }


    public void setOnSceneConditionSelectListener(OnSceneConditionDevicePmSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks set by the hosting activity. onValueSelected receives the parsed picker entry.
     */
    interface OnSceneConditionDevicePmSelectListener {

        void onCancel();

        void onValueSelected(int value);

    }
}
